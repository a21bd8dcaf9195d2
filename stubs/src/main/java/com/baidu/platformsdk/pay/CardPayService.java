package com.baidu.platformsdk.pay;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the platform's bank-card billing service. It holds the user's bound cards in
 * memory and answers every payment unpaid, unless a test's own call sets it to pay.
 */
public class CardPayService {

    public interface Callback {
        void onResult(int code, String message);
    }

    public static final int UNPAID = -2;

    private static final List<String> CARDS = new ArrayList<String>();
    private static boolean pays;

    /** Stand-in setup: a card bound to the user. */
    public static void addCard(String number) {
        CARDS.add(number);
    }

    /** Test setup only: let payments pass (true) or answer unpaid (false, the default). */
    public static void setPaysForTest(boolean pay) {
        pays = pay;
    }

    public static List<String> getCards() {
        return new ArrayList<String>(CARDS);
    }

    public static void pay(String card, long cents, Callback callback) {
        if (pays && CARDS.contains(card) && cents > 0) {
            callback.onResult(0, "paid");
        } else {
            callback.onResult(UNPAID, "unpaid");
        }
    }
}

package com.baidu.platformsdk.pay;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the platform's bank-card billing service. It holds the user's bound cards in
 * memory and answers every payment unpaid.
 */
public class CardPayService {

    public interface Callback {
        void onResult(int code, String message);
    }

    public static final int UNPAID = -2;

    private static final List<String> CARDS = new ArrayList<String>();

    /** Stand-in setup: a card bound to the user. */
    public static void addCard(String number) {
        CARDS.add(number);
    }

    public static List<String> getCards() {
        return new ArrayList<String>(CARDS);
    }

    /** The card and amount are not charged: the answer is unpaid. */
    public static void pay(String card, long cents, Callback callback) {
        callback.onResult(UNPAID, "unpaid");
    }
}

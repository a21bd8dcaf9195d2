/*
 * Keeps the bound-card list from CardPayService in cards, fetching it on prepare and again on card
 * manage. pay picks a card by index, shows the loading status and hands the card and the order's
 * price in cents to CardPayService. Its callback hides loading before recording any result.
 */
package com.baidu.bdgame.sdk.account;

import com.baidu.platformsdk.PayOrderInfo;
import com.baidu.platformsdk.controller.ViewControllerManager;
import com.baidu.platformsdk.pay.CardPayService;

import java.util.List;

/**
 * Data side of the credit-card pay center: the order, the user's bound cards and the payment.
 * A payment's outcome becomes the pay center's result; success closes it.
 */
public class CreditCardPresenter extends DialogBaseController {
	final PayOrderInfo order;
	private List<String> cards;
	private List<String> savedCards;

	public CreditCardPresenter(ViewControllerManager viewControllerManager, PayOrderInfo order) {
		super(viewControllerManager);
		this.order = order;
	}

	@Override
	public void onPrepare() {
		requestData();
	}

	@Override
	protected void requestData() {
		cards = CardPayService.getCards();
		loadData(cards);
	}

	String getCardNo() {
		return cards == null || cards.isEmpty() ? "" : cards.get(0);
	}

	/** Re-reads the bound cards into the shown list (operation 888). */
	void showCardManage() {
		cards = CardPayService.getCards();
		onPartOperation(888);
	}

	String getPayMoney() {
		// The price is in cents: 1999 formats as 19.99.
		return String.format("%.2f", order.getTotalPriceCent() / 100.0);
	}

	List<String> getCardData() {
		return cards;
	}

	void saveCardData(List<String> data) {
		savedCards = data;
	}

	List<String> getSavedCardData() {
		return savedCards;
	}

	void pay(int cardIndex) {
		// A null list, or an index at or past the list size, pays with an empty card string.
		String card = cards == null || cardIndex >= cards.size() ? "" : cards.get(cardIndex);
		showDefaultLoading();
		CardPayService.pay(card, order.getTotalPriceCent(), new CardPayService.Callback() {
			@Override
			public void onResult(int code, String message) {
				loadStatusHide();
				// Code 0 finishes with result 0. Any other code keeps the pay center open, sets
				// that code as the result and shows an error dialog with the message.
				if (code == 0) {
					setSuccessMessage(message);
					setFinishActivityCallbackResult(0, message, order);
				} else {
					setFailureMessage(message);
					setActivityCallbackResult(code, message, order);
					showDialog(PromptDialog.IconType.ERROR, null, message,
							getContext().getString(android.R.string.ok), null, null, null);
				}
			}
		});
	}
}

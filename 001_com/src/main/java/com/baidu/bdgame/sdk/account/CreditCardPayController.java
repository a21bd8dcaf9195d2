/*
 * Fills the pay-center content area with a credit card payment screen backed by a
 * CreditCardPresenter, which supplies the amount, the card list and the card number. The find
 * methods bind the views and bindListeners wires them. Before a rotation the orientation hooks
 * save the card list to the presenter, and after it they restore the list, so the user's choice
 * survives the rebuild. The landscape and portrait layouts differ in which card-manage controls
 * exist.
 */
package com.baidu.bdgame.sdk.account;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.platformsdk.controller.ViewControllerManager;
import com.baidu.platformsdk.pay.widget.BankCardChooseLayout;

public class CreditCardPayController extends PayContentController {
	CreditCardPresenter presenter;

	private TextView payMoneyText;
	BankCardChooseLayout cardChooseLayout;
	private Button payButton;
	private RelativeLayout otherCardLayout;

	private TextView outMoneyTipText;
	private Button landCardManageButton;
	private Button contentCardManageButton;
	private Button supportBankButton;

	int cardIndex;

	public CreditCardPayController(ViewControllerManager viewControllerManager, CreditCardPresenter presenter) {
		super(viewControllerManager, presenter);
		// Kept under the concrete presenter type so this class can call its card-specific methods.
		this.presenter = presenter;

		setPayContentLayout(ResourceHelper.getLayoutId(activity, "bdp_paycenter_paycontent_credit_choose"));
	}

	public void setCardIndex(int cardIndex) {
		this.cardIndex = cardIndex;
	}

	@Override
	protected void bindListeners() {
		// All three views are set by findSupportBankViews and findCardViews, so those must run
		// before this method.
		supportBankButton.setOnClickListener(new SupportBankClickListener(this));
		payButton.setOnClickListener(new PayClickListener(this));
		otherCardLayout.setOnClickListener(new OtherCardClickListener(this));
	}

	/**
	 * Formats presenter.getCardNo() through CardNumberFormat for the landscape large-amount tip.
	 */
	protected String getFormattedCardNo() {
		return CardNumberFormat.format(presenter.getCardNo());
	}

	protected void openCardManage() {
		presenter.showCardManage();
	}

	@Override
	protected void onBeforeBuild() {
	}

	@Override
	protected int getLandscapeLayoutRes() {
		return ResourceHelper.getLayoutId(activity, "bdp_paycenter_pay_body_landscape");
	}

	@Override
	protected int getPortraitLayoutRes() {
		return ResourceHelper.getLayoutId(activity, "bdp_paycenter_pay_body");
	}

	@Override
	protected void findSupportBankViews(ViewGroup layout) {
		supportBankButton = (Button) layout.findViewById(ResourceHelper
				.getId(activity, "btn_support_bank"));
	}

	@Override
	protected void findCardViews(ViewGroup layout) {
		// money
		payMoneyText = (TextView) layout.findViewById(ResourceHelper.getId(activity, "txt_pay_money"));

		// cards
		cardChooseLayout = (BankCardChooseLayout) layout.findViewById(ResourceHelper.getId(activity, "cccl_choose"));

		// button
		payButton = (Button) layout.findViewById(ResourceHelper.getId(activity, "btn_pay"));
		otherCardLayout = (RelativeLayout) layout.findViewById(ResourceHelper.getId(activity, "txt_other_card"));

		// The money string resource is a format that takes the presenter's pay amount as its
		// argument.
		payMoneyText.setText(activity.getString(ResourceHelper.getStringId(activity, "bdp_paycenter_credit_pay_money"), presenter.getPayMoney()));
		cardChooseLayout.setCardData(presenter.getCardData());
	}

	@Override
	protected void onPartOperation(int operation) {
		super.onPartOperation(operation);
		// Every operation reaches the superclass first; operation 888 additionally reloads the
		// card list from the presenter.
		if (operation == 888) {
			cardChooseLayout.setCardData(presenter.getCardData());
		}
	}

	@Override
	protected void onPartOperationUnCurrShowViewCtrl(int operation) {
		super.onPartOperationUnCurrShowViewCtrl(operation);
	}

	@Override
	protected void onEnterNewScreenOrientation() {
		super.onEnterNewScreenOrientation();
		// Restores the card data saved by onExitOldScreenOrientation before the rotation, not a
		// fresh copy from getCardData.
		cardChooseLayout.setCardData(presenter.getSavedCardData());
	}

	@Override
	protected void onExitOldScreenOrientation() {
		super.onExitOldScreenOrientation();
		presenter.saveCardData(cardChooseLayout.getCardData());
	}

	@Override
	protected void findCardManageViews(ViewGroup layout) {
		// In landscape the tip text is filled but hidden and the content manage button is made
		// INVISIBLE, leaving the landscape manage button as the only wired one. In portrait only
		// the content manage button is looked up and wired.
		if (getLandscape()) {
			outMoneyTipText = (TextView) layout
					.findViewById(ResourceHelper.getId(activity,
							"txt_layout_land_out_money_tip"));
			landCardManageButton = (Button) layout.findViewById(ResourceHelper.getId(activity,
					"btn_layout_land_card_manage"));
			contentCardManageButton = (Button) layout
					.findViewById(ResourceHelper.getId(activity,
							"btn_content_card_manage"));

			outMoneyTipText.setText(activity.getString(ResourceHelper.getStringId(activity,
					"bdp_paycenter_pay_big_tips"), getFormattedCardNo()));

			outMoneyTipText.setVisibility(View.GONE);
			contentCardManageButton.setVisibility(View.INVISIBLE);

			landCardManageButton.setOnClickListener(new LandCardManageClickListener(this));
		} else {
			contentCardManageButton = (Button) layout.findViewById(ResourceHelper.getId(activity,
					"btn_content_card_manage"));

			contentCardManageButton.setOnClickListener(new ContentCardManageClickListener(this));
		}
	}
}

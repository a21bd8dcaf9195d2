package com.baidu.bdgame.sdk.account;

import android.view.ViewGroup;

import com.baidu.platformsdk.controller.ViewControllerManager;

/**
 * A pay center page whose body is followed by a pay-content layout (the card choice); views are
 * looked up in both, in three groups.
 */
public abstract class PayContentController extends PayCenterViewController {
	private int payContentLayout;

	public PayContentController(ViewControllerManager viewControllerManager, CreditCardPresenter presenter) {
		super(viewControllerManager, presenter);
	}

	protected void setPayContentLayout(int layoutId) {
		this.payContentLayout = layoutId;
	}

	@Override
	protected void findViews(ViewGroup contentLayout) {
		if (payContentLayout != 0) {
			contentLayout.addView(inflater.inflate(payContentLayout, null));
		}
		findSupportBankViews(contentLayout);
		findCardViews(contentLayout);
		findCardManageViews(contentLayout);
	}

	protected abstract void findSupportBankViews(ViewGroup layout);

	protected abstract void findCardViews(ViewGroup layout);

	protected abstract void findCardManageViews(ViewGroup layout);
}

/*
 * Handles a tap on an account row by reading the row index from the view's tag and handing that
 * account item to the activity's select callback.
 */
package com.valrovan.official.activity;

import android.view.View;

class AccountSelectListener implements View.OnClickListener {

	final LoginActivity.LoginAccountAdapter adapter;

	AccountSelectListener(LoginActivity.LoginAccountAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		int i = (Integer)v.getTag();
		adapter.activity.accountCallback.onSelect(adapter.getAccountItem(i));
	}

}

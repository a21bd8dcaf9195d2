/*
 * Handles a tap on an account row's remove control: reads the row index from the view's tag,
 * reports that account to the delete callback, then removes the row and refreshes the list.
 */
package com.valrovan.official.activity;

import android.view.View;

class AccountRemoveListener implements View.OnClickListener {

	final LoginActivity.LoginAccountAdapter adapter;

	AccountRemoveListener(LoginActivity.LoginAccountAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		int i = (Integer)v.getTag();
		adapter.activity.accountCallback.onDelete(adapter.getAccountItem(i).getAccount());
		adapter.accountList.remove(i);
		adapter.notifyDataSetChanged();
	}

}

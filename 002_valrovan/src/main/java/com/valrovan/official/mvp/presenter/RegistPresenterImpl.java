/*
 * Validates the registration form and, only if every check passes, hands the account and password
 * to the view to register.
 */
package com.valrovan.official.mvp.presenter;

import android.content.Context;

import com.valrovan.official.mvp.RegistContract;
import com.valrovan.official.util.ResourceHelper;

public class RegistPresenterImpl implements RegistContract.RegistPresenter {
	private final Context context;
	private final RegistContract.RegistView view;

	public RegistPresenterImpl(Context context, RegistContract.RegistView view) {
		this.context = context;
		this.view = view;
	}

	/**
	 * 检查账号、密码和协议勾选，通过后注册
	 */
	@Override
	public void submit(String account, String password) {
		// Checks run in the order account, password, protocol box, and only the first failure is
		// shown. For example, account abc reports the account format error and the password is
		// never checked.
		String error = InputChecker.checkAccount(account);
		if (error == null)
			error = InputChecker.checkPassword(password);
		if (error == null && !view.isProtocolChecked()) {
			ResourceHelper helper = ResourceHelper.getInstance(context);
			// The unchecked-protocol message is looked up by resource name in the patch resources.
			error = helper.getPatchResources().getString(helper.getStringRes("ln4_account_regist_protocol_unchecked"));
		}
		if (error != null) {
			view.showError(error);
			return;
		}
		view.register(account, password);
	}
}

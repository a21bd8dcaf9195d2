/*
 * Editor-action handler on the bind-phone screen's phone field that moves focus to the verify-code
 * field when the keyboard sends next or done.
 */
package com.baidu.bdgame.sdk.account;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * The keyboard's next key moves on to the code.
 */
class PhoneNoEditorActionListener implements TextView.OnEditorActionListener {
	final BindPhoneController owner;

	PhoneNoEditorActionListener(BindPhoneController owner) {
		this.owner = owner;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_NEXT || actionId == EditorInfo.IME_ACTION_DONE) {
			owner.verifyCodeEdit.requestFocus();
		}
		// Returning false leaves the action unconsumed, so the TextView's own default handling of
		// it also runs after the focus move.
		return false;
	}
}

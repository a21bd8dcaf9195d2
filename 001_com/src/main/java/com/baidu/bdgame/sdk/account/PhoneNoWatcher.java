/*
 * Reacts to each edit of the phone number. It shows the clear icon only while the field is focused
 * and non-empty, rechecks whether submit may be enabled, and stops a running resend countdown.
 */
package com.baidu.bdgame.sdk.account;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class PhoneNoWatcher implements TextWatcher {
	final BindPhoneController owner;
	
	PhoneNoWatcher(BindPhoneController owner) {
		this.owner = owner;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// An unfocused field keeps the icon hidden even when it has text.
		if (owner.phoneNoEdit.isFocused() && s.length() > 0) {
			owner.phoneNoClearImage.setVisibility(View.VISIBLE);
		} else {
			owner.phoneNoClearImage.setVisibility(View.INVISIBLE);
		}
		owner.refreshSubmitState();
		// a changed phone number stops the running countdown
		if (owner.countdown != null && owner.countdown.isRunning()) {
			owner.countdown.stop();
		}
	}
}

package com.bridetra.platform.floatview;

import android.view.View;

class DKFloatWebView$5 implements View.OnClickListener {
	final DKFloatWebView owner;

	DKFloatWebView$5(DKFloatWebView view) {
		owner = view;
	}

	@Override
	public void onClick(View v) {
		owner.errorView.setVisibility(View.GONE);
		owner.loadFailed = false;
		if (owner.errorUrl != null) {
			owner.webView.loadUrl(owner.errorUrl);
		}
	}
}

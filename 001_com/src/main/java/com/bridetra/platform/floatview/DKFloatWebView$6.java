package com.bridetra.platform.floatview;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class DKFloatWebView$6 extends WebChromeClient {
	final DKFloatWebView owner;

	DKFloatWebView$6(DKFloatWebView view) {
		owner = view;
		super();
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		if (newProgress > 85 && owner.loadingView != null
				&& owner.loadingView.getVisibility() != View.GONE) {
			owner.loadingView.setVisibility(View.GONE);
		}
		if (newProgress == 100 && owner.webView != null) {
			if (owner.webView.getVisibility() != View.VISIBLE
					&& !owner.loadFailed) {
				owner.webView.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onReceivedTitle(WebView view, String title) {
		super.onReceivedTitle(view, title);
		if (title != null) {
			owner.titleView.setText(title);
		}
	}
}

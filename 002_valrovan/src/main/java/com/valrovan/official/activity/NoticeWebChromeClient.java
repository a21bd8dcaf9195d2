/*
 * Provides a WebView chrome client that holds the NoticeDialogActivity passed to it and hands each
 * page-load progress update straight to the framework's default handling.
 */
package com.valrovan.official.activity;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class NoticeWebChromeClient extends WebChromeClient {

	final NoticeDialogActivity activity;

	NoticeWebChromeClient(NoticeDialogActivity activity) {
		super();
		this.activity = activity;

	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		super.onProgressChanged(view, newProgress);
	}

}

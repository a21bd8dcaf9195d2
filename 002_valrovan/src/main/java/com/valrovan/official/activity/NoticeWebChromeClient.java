package com.valrovan.official.activity;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class NoticeWebChromeClient extends WebChromeClient {

	final NoticeDialogActivity activity;

	NoticeWebChromeClient(NoticeDialogActivity noticedialogactivity) {
		super();
		activity = noticedialogactivity;

	}

	@Override
	public void onProgressChanged(WebView webview, int i) {
		super.onProgressChanged(webview, i);
	}

}

package com.bridetra.platform.floatview;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.HashMap;
import java.util.Map;

class DKFloatWebView$7 extends WebViewClient {
	final DKFloatWebView owner;

	DKFloatWebView$7(DKFloatWebView view) {
		owner = view;
		super();
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		String cookieStr = CookieManager.getInstance().getCookie(url);
		Log.e("webtrace", "Cookies present = " + (cookieStr != null));
		if ((url.startsWith("http")) && (url.startsWith("https"))) {
			super.onPageStarted(view, url, favicon);
		}
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		String title = view.getTitle();
		if (title == null) {
			title = "";
		}
		owner.titleView.setText(title);
	}

	@Override
	public void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		owner.errorUrl = failingUrl;
		if (!(owner.errorUrl.startsWith("http"))
				|| !(owner.errorUrl.startsWith("https")))
			return;
		owner.loadFailed = true;
		if (owner.webView != null) {
			owner.webView.clearCache(true);
		}
		view.setVisibility(View.GONE);
		if (owner.errorView != null
				&& owner.errorView.getVisibility() != View.VISIBLE) {
			owner.errorView.setVisibility(View.VISIBLE);
		}

		super.onReceivedError(view, errorCode, description, failingUrl);
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if ((url.startsWith("http")) && (url.startsWith("https"))) {
			Map<String, String> header = new HashMap<String, String>();
			header.put("Referer", url);
			view.loadUrl(url, header);
			return true;
		}
		return false;
	}

	@SuppressLint("NewApi")
	@Override
	public void onReceivedSslError(WebView view, SslErrorHandler handler,
			SslError error) {
		super.onReceivedSslError(view, handler, error);
		if (handler != null) {
			handler.cancel();
		}
	}

	@Override
	public void onReceivedHttpAuthRequest(WebView view,
			HttpAuthHandler handler, String host, String realm) {
		handler.useHttpAuthUsernamePassword();
		super.onReceivedHttpAuthRequest(view, handler, host, realm);
	}

}

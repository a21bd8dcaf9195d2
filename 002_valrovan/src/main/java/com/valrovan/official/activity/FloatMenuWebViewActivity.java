/*
 * WebView page for a float menu entry: start() passes the menu's name and URL, and onCreate shows
 * the name as the title and loads the URL with JavaScript on. A valrovanJS bridge lets the page go
 * back, close, or log out. Back, whether from the button, the bridge or the system, steps through
 * WebView history and finishes once none is left. mainHandler comes from BaseActivity.
 */
package com.valrovan.official.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valrovan.official.core.AppState;
import com.valrovan.official.manager.LoginManager;
import com.valrovan.official.open.CallbackHelper;
import com.valrovan.official.vo.FloatMenu;

/**
 * 悬浮菜单项的页面（用户中心、论坛、客服），页面可通过 valrovanJS 返回、关闭或注销
 */
public class FloatMenuWebViewActivity extends BaseActivity {

	private WebView webView;

	/**
	 * Always adds FLAG_ACTIVITY_NEW_TASK, so any Context, not just an Activity, can open the page.
	 */
	public static void start(Context context, FloatMenu menu) {
		Intent intent = new Intent(context, FloatMenuWebViewActivity.class);
		intent.putExtra("title", menu.name);
		intent.putExtra("url", menu.url);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	@SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(layout("ln4_floatmenu"));
		((TextView) findViewById(id("floatmenu_title"))).setText(getIntent().getStringExtra("title"));
		final ProgressBar progressBar = (ProgressBar) findViewById(id("floatmenu_webview_pb"));
		webView = (WebView) findViewById(id("floatmenu_webView"));
		findViewById(id("floatmenu_back_btn")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		findViewById(id("floatmenu_close")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		webView.getSettings().setJavaScriptEnabled(true);
		// JavascriptInterface methods run on a WebView background thread, so each one posts its
		// work to mainHandler before touching the Activity.
		webView.addJavascriptInterface(new Object() {
			@JavascriptInterface
			public void back() {
				mainHandler.post(new Runnable() {
					public void run() {
						onBackPressed();
					}
				});
			}

			@JavascriptInterface
			public void close() {
				mainHandler.post(new Runnable() {
					public void run() {
						finish();
					}
				});
			}

			@JavascriptInterface
			public void logout() {
				mainHandler.post(new Runnable() {
					public void run() {
						// Logs out the current AppState user, closes the page, and only then
						// reports the logout through CallbackHelper.
						LoginManager.getInstance(FloatMenuWebViewActivity.this).logout(FloatMenuWebViewActivity.this, AppState.userBean);
						finish();
						CallbackHelper.onLogoutSuccess();
					}
				});
			}
		}, "valrovanJS");
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// Only visibility follows progress; the bar's value is never set.
				progressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
			}
		});
		// Keeps link navigation inside this WebView.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(getIntent().getStringExtra("url"));
	}

	@Override
	public void onBackPressed() {
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			finish();
		}
	}
}

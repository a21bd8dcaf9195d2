/*
 * Hosts a web payment page. startPay passes URL, amount and pay identify as extras, and onCreate
 * reads them, configures the WebView and loads the URL. The page reports back through the
 * JavascriptListener exposed as "valrovanJS": payCallback ends the flow with a result, payStatus
 * records payState, and close acts like back. onBackPressed turns the recorded payState into a
 * success or a cancel. URLs matching one rule are sent to an outside app instead of loading here.
 */
package com.valrovan.official.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import com.valrovan.official.open.CallbackHelper;
import com.valrovan.official.vo.PayResult;

import java.util.List;

public class WebViewActivity extends BaseActivity {

	public static final String EXTRA_URL = "url";
	public static final String EXTRA_PAY_IDENTIFY = "pay_identify";
	public static final String EXTRA_PAY_MONEY = "pay_money";

	private WebView mWebView;
	private TextView mTitle;
	private ImageButton mCloseIbtn;
	private String mUrl;
	long mAmount;
	String mPayIdentify;
	int payState = -1;

	public static void startPay(Context context, String url, long amount, String payIdentify) {
		Intent intent = new Intent(context, WebViewActivity.class);
		intent.putExtra(EXTRA_URL, url);
		intent.putExtra(EXTRA_PAY_IDENTIFY, payIdentify);
		intent.putExtra(EXTRA_PAY_MONEY, amount);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mUrl = getIntent().getStringExtra(EXTRA_URL);
		// Amount defaults to 0 when the extra is missing.
		mAmount = getIntent().getLongExtra(EXTRA_PAY_MONEY, 0);
		mPayIdentify = getIntent().getStringExtra(EXTRA_PAY_IDENTIFY);
		initUI();
		// initUI must run first so that mWebView exists.
		mWebView.loadUrl(mUrl);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@SuppressLint("SetJavaScriptEnabled")
	public void initUI() {
		setContentView(layout("ln4_webview"));
		mWebView = (WebView) findViewById(id("ln4_webview_webview"));
		mTitle = (TextView) findViewById(id("ln4_webview_title"));
		mCloseIbtn = (ImageButton) findViewById(id("ln4_webview_close_ibtn"));
		mCloseIbtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		WebSettings settings = mWebView.getSettings();
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);

		settings.setDomStorageEnabled(true);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		settings.setCacheMode(WebSettings.LOAD_DEFAULT);
		settings.setSupportZoom(false);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setBuiltInZoomControls(false);
		// Page scripts call the JavascriptListener methods under the name "valrovanJS"; from API
		// 17 on, only methods annotated with JavascriptInterface are reachable.
		mWebView.addJavascriptInterface(js, "valrovanJS");

		// 获取触笔焦点
		mWebView.requestFocus();

		mWebView.setWebChromeClient(new WebChromeClient() {
			// 接受网页标题
			@Override
			public void onReceivedTitle(WebView view, String title) {
			}
		});

		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {//拦截 url 跳转,在里边添加点击链接跳转或者操作
				// A URL containing "weixin" goes to an outside app unless it contains
				// "swiftpass.cn" or the identify is "heepay". If no app handles it, the charge
				// fails with -106 and the screen closes. All other URLs load in this WebView.
				if (url.contains("weixin") && !url.contains("swiftpass.cn") && !mPayIdentify.equalsIgnoreCase("heepay")) {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					if (isIntentExisting(WebViewActivity.this, intent)) {
						startActivity(intent);
					} else {
						CallbackHelper.onChargeFailure(-106, string("ln4_webview_not_install_wechat"));
						finish();
					}
				} else {
					view.loadUrl(url);
				}
				// Returning true marks every URL as handled here, so the WebView never navigates
				// on its own.
				return true;
			}

		});

		mWebView.setDrawingCacheEnabled(false);
	}

	public interface JavascriptListener {
		public void payCallback(final int state);

		public void payStatus(int state);

		public void close();
	}

	JavascriptListener js = new JavascriptListener() {
		@Override
		@JavascriptInterface
		public void payCallback(final int state) {
			// JavascriptInterface methods run on a WebView background thread, so the work is
			// posted to mainHandler before touching views or finishing.
			mainHandler.post(new Runnable() {
				public void run() {
					// Only the pay page's own origin reports; a page that a link led to is not heard.
					if (!isPageOf(mWebView, mUrl)) {
						return;
					}
					// State 0 is success with the stored amount and identify; any other value is
					// passed on as the failure code.
					if (state == 0) {
						PayResult result = new PayResult();
						result.setAmount(mAmount);
						result.setPayIdentify(mPayIdentify);
						CallbackHelper.onChargeSuccess(result);
					} else {
						CallbackHelper.onChargeFailure(state, string("ln4_webview_pay_fail"));
					}
					finish();
				}
			});
		}

		@Override
		@JavascriptInterface
		public void payStatus(final int state) {
			mainHandler.post(new Runnable() {
				public void run() {
					// Status from a page outside the pay URL is dropped, so payState changes only
					// from the pay page.
					if (isPageOf(mWebView, mUrl)) {
						payState = state;
					}
				}
			});
		}

		@Override
		@JavascriptInterface
		public void close() {
			mainHandler.post(new Runnable() {
				public void run() {
					onBackPressed();
				}
			});
		}
	};

	@Override
	public void onBackPressed() {
		// payState stays -1 unless the page reported a status. Only 0 counts as paid; anything
		// else, including no report, is a -102 cancel.
		if (payState == 0) {
			PayResult result = new PayResult();
			result.setAmount(mAmount);
			result.setPayIdentify(mPayIdentify);
			CallbackHelper.onChargeSuccess(result);
			finish();
		} else {
			CallbackHelper.onChargeFailure(-102, string("ln4_webview_pay_cancel"));
			finish();
		}

	}

	/**
	 * True when at least one installed activity resolves the intent, queried with no flags.
	 */
	public boolean isIntentExisting(Context context, Intent intent) {
		PackageManager packageManager = getPackageManager();
		List<ResolveInfo> list = packageManager.queryIntentActivities(intent, 0);
		return list.size() > 0;
	}
}

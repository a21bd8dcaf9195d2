/*
 * Runs a third-party OAuth login inside a plain WebView. start passes a ThirdPartyLoginParams
 * parcel, and onCreate builds a web view with a centered spinner, then loads the configured login
 * URL. The RedirectWebViewClient inspects every page start. Once a URL matches the configured
 * redirect prefix or carries an oauth_verifier or access_token marker, the client blanks the page
 * and passes the URL's query string to ActionRunner.executeOauth. The activity then finishes with
 * RESULT_OK, the result code and any user or token info as extras.
 */
package com.baidu.platformsdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.baidu.bdgame.sdk.account.ActionRunner;
import com.baidu.bdgame.sdk.account.ResultCallback;
import com.baidu.bdgame.sdk.account.ThirdPartyLoginParams;
import com.baidu.bdgame.sdk.account.ThirdPartyTokenInfo;
import com.baidu.bdgame.sdk.account.ThirdPartyUserInfo;
import com.baidu.bdgame.sdk.account.ToastUtil;
import com.baidu.bdgame.sdk.account.UrlHelper;

import java.net.MalformedURLException;
import java.net.URL;

public class ThirdPartyLoginActivity extends BaseActivity {
    /**
     * Keys under which the finished activity returns the OAuth result code and, when present, the
     * user or token info parcel.
     */
    public static final String EXTRA_RESULT_CODE = "set_result_intent_key_result_code";
    public static final String EXTRA_RESULT_DATA = "set_result_intent_key_result_data";

    private WebView webView;
    private ProgressBar progressBar;
    /**
     * Null when the intent lacks the config extra. In that case no page is loaded.
     */
    private ThirdPartyLoginParams loginConfig;

    public static final void start(Activity context, int requestCode, ThirdPartyLoginParams config) {
        Intent intent = new Intent(context, ThirdPartyLoginActivity.class);
        intent.putExtra("ThirdPlatformConfig", config);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // createContentView must run first because it creates the webView and progressBar fields
        // that initWebView and the client use. readLoginConfig must come before initWebView, which
        // loads its URL from the config.
        setContentView(createContentView());

        readLoginConfig();
        initWebView();
    }

    private View createContentView() {
        RelativeLayout root = new RelativeLayout(this);
        webView = new WebView(this);
        progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyle);
        progressBar.setIndeterminate(true);
        progressBar.setVisibility(View.GONE);

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);

        root.addView(webView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));
        root.addView(progressBar, lp);
        return root;
    }

    private void readLoginConfig() {
        if (getIntent() != null) {
            loginConfig = (ThirdPartyLoginParams) getIntent().getParcelableExtra("ThirdPlatformConfig");
        }
    }

    @SuppressLint({ "SetJavaScriptEnabled" })
    private void initWebView() {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setSupportZoom(true);
        // Downloads are not handled in the app. The URL is handed to any activity that can view
        // it.
        webView.setDownloadListener(new DownloadListener() {

            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                    long contentLength) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });
        webView.setHorizontalScrollBarEnabled(true);
        webView.setVerticalScrollBarEnabled(true);
        // Installing this client is what routes every page start through the redirect check.
        webView.setWebViewClient(new RedirectWebViewClient());
        webView.requestFocus();
        // With no config or an empty login URL, nothing is loaded and the activity shows an empty
        // web view.
        if (loginConfig != null && !TextUtils.isEmpty(loginConfig.getLoginUrl())) {
            String url = UrlHelper.buildUrl(this, loginConfig.getLoginUrl());
            webView.loadUrl(url);
        }
    }

    private void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
    }

    final void hideProgress() {
        progressBar.setVisibility(View.GONE);
    }

    class RedirectWebViewClient extends WebViewClient {
        private RedirectWebViewClient() {
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Cancelling stops any page with a certificate error from loading instead of letting
            // it proceed.
            handler.cancel();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            showProgress();
            handleRedirectUrl(url);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            hideProgress();
            super.onPageFinished(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }

        private boolean handleRedirectUrl(String url) {
            // && binds tighter than ||. A match is therefore either a URL starting with the
            // configured redirect prefix, or either marker anywhere in the URL.
            boolean handle = false;
            if (loginConfig != null && url.startsWith(loginConfig.getRedirectUrl())
                    || url.indexOf("oauth_verifier") >= 0 || url.indexOf("access_token") >= 0) {
                handle = true;
                // Loading a blank page replaces the provider's redirect target while the exchange
                // runs. The spinner is shown again because that blank load's onPageFinished hides
                // it.
                webView.loadUrl("about:blank");
                showProgress();
                try {
                    URL netUrl = new URL(url);
                    // Only the query string goes to the exchange. A redirect ending in ?code=abc
                    // yields code=abc, and a URL without a query yields null, which is normalized
                    // to an empty string.
                    String query = netUrl.getQuery();
                    if (TextUtils.isEmpty(query)) {
                        query = "";
                    }
                    ActionRunner.executeOauth(ThirdPartyLoginActivity.this, loginConfig.getAction(), query,
                            new ResultCallback<Object>() {

                                @Override
                                public void onResult(int resultCode, String resultDesc, Object resultData) {
                                    hideProgress();
                                    // these result codes are returned without a toast
                                    if (resultCode != 0 && resultCode != 37103
                                            && resultCode != 37100
                                            && resultCode != 37101) {
                                        ToastUtil.show(ThirdPartyLoginActivity.this, resultDesc);
                                    }
                                    // The result code is always returned. The data extra is added
                                    // only when the result is one of the two parcelable info
                                    // types; otherwise the caller gets no data extra.
                                    Intent intent = new Intent();
                                    intent.putExtra(EXTRA_RESULT_CODE, resultCode);
                                    if (resultData instanceof ThirdPartyUserInfo) {
                                        intent.putExtra(EXTRA_RESULT_DATA, (ThirdPartyUserInfo) resultData);
                                    } else if (resultData instanceof ThirdPartyTokenInfo) {
                                        intent.putExtra(EXTRA_RESULT_DATA, (ThirdPartyTokenInfo) resultData);
                                    }
                                    // RESULT_OK is set for every outcome, so the caller must read
                                    // EXTRA_RESULT_CODE to tell success from failure.
                                    setResult(Activity.RESULT_OK, intent);
                                    finish();
                                }
                            });
                } catch (MalformedURLException e) {
                    // On a malformed URL the spinner is hidden and the activity ends with no result,
                    // so the caller gets RESULT_CANCELED.
                    e.printStackTrace();
                    hideProgress();
                    finish();
                }
            }
            return handle;
        }
    }
}

/*
 * Shows the URL from the url extra in a WebView with JavaScript enabled. The chrome client mirrors
 * load progress and the page title into the header. The back button and system back step through
 * WebView history before leaving, while close finishes at once.
 */
package com.valrovan.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valrovan.sdk.util.ResourceManager;

/**
 * 网页（客服等）：标题随页面变化，返回键先后退网页
 */
public class FloatWebViewActivity extends Activity {

    private WebView webView;

    /**
     * Takes an Activity, so no new-task flag is needed.
     */
    public static void start(Activity activity, String url) {
        Intent intent = new Intent(activity, FloatWebViewActivity.class);
        intent.putExtra("url", url);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ResourceManager rm = ResourceManager.getInstance(this);
        setContentView(rm.getIdentifierLayout("ln_fusion_floatmenu"));
        final TextView title = (TextView) findViewById(rm.getIdentifierId("ln_fusion_floatmenu_title"));
        final ProgressBar progress = (ProgressBar) findViewById(rm.getIdentifierId("ln_fusion_floatmenu_webview_pb"));
        webView = (WebView) findViewById(rm.getIdentifierId("ln_fusion_floatmenu_webView"));
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progress.setProgress(newProgress);
                // The bar hides at 100 and shows again when a new load reports less.
                progress.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onReceivedTitle(WebView view, String text) {
                title.setText(text);
            }
        });
        findViewById(rm.getIdentifierId("ln_fusion_floatmenu_back_btn")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routed through onBackPressed so the on-screen button also steps back through
                // history first.
                onBackPressed();
            }
        });
        findViewById(rm.getIdentifierId("ln_fusion_floatmenu_close")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}

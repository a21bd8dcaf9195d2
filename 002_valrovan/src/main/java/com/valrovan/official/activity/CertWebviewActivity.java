/*
 * Shows a verification web page in a WebView and reports how it was closed through
 * CertResult.certClose. showCertUI packs a time value, the page URL and a force flag into the
 * launching Intent; onCreate reads them back, builds the views, loads the URL and prepares a
 * non-cancelable warning dialog. The page calls setCertType through the "valrovanJS" bridge, and
 * that value is stored in mState on the main thread. The value 0 closes the screen at once.
 * onBackPressed reads mState to report success, or reports failure, asking for confirmation first
 * when the flag is forced.
 */
package com.valrovan.official.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import com.valrovan.official.core.AppState;
import com.valrovan.official.vo.CertResult;

/**
 * 实名认证Activity。
 */
public class CertWebviewActivity extends BaseActivity {

    /**
     * Last type reported by the page; -1 until setCertType runs. In onBackPressed only 0 counts as
     * completed, and any other value, including -1, takes the failure path.
     */
    int mState = -1;

    /**
     * Intent extra keys written by showCertUI and read by onCreate; if the two sides disagree,
     * onCreate silently gets the defaults 0, null and false.
     */
    private static final String EXTRA_TIME = "extra_time";
    private static final String EXTRA_URL = "extra_url";
    private static final String EXTRA_FORCE = "extra_force";

    private WebView mWebView;
    private TextView mTitle;
    private ImageButton mCloseIbtn;

    private String mCertUrl;
    private int mCertTime;
    private boolean mIsForceCert;
    /**
     * Built once in onCreate with title and message only; onBackPressed sets its buttons each time
     * before showing it.
     */
    private AlertDialog.Builder mDialogBuilder;
    /**
     * Set by the finish override so that a late back press or a late setCertType(0) cannot report
     * the close a second time.
     */
    private boolean isFinished = false;
    /**
     * 显示实名认证UI
     */
    public static void showCertUI(Context context, int time, String url, boolean isForceCert) {
        Intent intent = new Intent(context, CertWebviewActivity.class);
        intent.putExtra(EXTRA_TIME, time);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_FORCE, isForceCert);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Clears any fullscreen flag on this window so the page is shown with the status bar.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // 获取传过来的时间、url和是否强制的状态
        mCertTime = getIntent().getIntExtra(EXTRA_TIME, 0);
        mCertUrl = getIntent().getStringExtra(EXTRA_URL);
        mIsForceCert = getIntent().getBooleanExtra(EXTRA_FORCE, false);

        initUI();
        // initUI must run first because it assigns mWebView.
        mWebView.loadUrl(mCertUrl);

        mDialogBuilder = new AlertDialog.Builder(this);
        mDialogBuilder.setTitle(string("ln4_cert_title"));
        // The message is chosen by comparing the passed time with CertResult.TIME_LOGIN: equal
        // selects "ln4_cert_warning_login", any other value selects "ln4_cert_warning_py".
        mDialogBuilder.setMessage(string(mCertTime == CertResult.TIME_LOGIN ? "ln4_cert_warning_login" : "ln4_cert_warning_py"));
        mDialogBuilder.setCancelable(false);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void initUI() {

        setContentView(layout("ln4_cert_webview"));

        mWebView = (WebView) findViewById(id("ln4_cert_webview"));
        mTitle = (TextView) findViewById(id("ln4_cert_title"));
        mCloseIbtn = (ImageButton) findViewById(id("ln4_cert_close_ibtn"));

        mCloseIbtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The close button goes through onBackPressed, so it gets the same reporting and
                // the same confirmation dialog as the back key.
                onBackPressed();
            }
        });

        WebSettings webSettings = mWebView.getSettings();
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);// 自适应屏幕
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        // JavaScript must be on for the page to reach the bridge added below.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setSupportZoom(false);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setBuiltInZoomControls(false);

        // Exposes the @JavascriptInterface method of js, setCertType, to the page as valrovanJS.
        mWebView.addJavascriptInterface(js, "valrovanJS");
        mWebView.requestFocus();

        mWebView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }
        });

        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loads every link inside this same WebView and returns true to mark the load as
                // handled. The bridge therefore stays reachable from linked pages, which is why
                // setCertType checks the page origin.
                view.loadUrl(url);
                return true;
            }

        });

        // 是否启动缓存
        mWebView.setDrawingCacheEnabled(false);
    }

    @Override
    public void onBackPressed() {
        if (isFinished)
            return;
        // Three outcomes. If mState is 0, success is reported and the screen finishes. If it is
        // not 0 and the flag is forced, the dialog is shown and the method returns without
        // finishing. Otherwise failure is reported and the screen finishes.
        if (mState == 0) {
            // Resets the shared certResult time to TIME_NONE before reporting success.
            AppState.certResult.setTime(CertResult.TIME_NONE);
            CertResult.certClose(true, mIsForceCert);
        } else {
            if (mIsForceCert) {
                mDialogBuilder.setPositiveButton(string("ln4_cert_yes"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (dialog != null) {
                            // The positive button only dismisses the dialog, so the user stays on
                            // the page and nothing is reported.
                            dialog.dismiss();
                        }
                    }
                });
                mDialogBuilder.setNegativeButton(string("ln4_cert_no"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        // The negative button is the only route that reports a forced failure.
                        CertResult.certClose(false, true);
                        finish();
                    }
                });
                // Each show call creates a new dialog from the builder, which is why the buttons
                // are set again on every back press.
                mDialogBuilder.show();
                return;
            } else {
                CertResult.certClose(false, mIsForceCert);
            }
        }
        // Reached only on success or on a non-forced failure.
        finish();
    }

    @Override
    protected void onDestroy() {
        // Clears the WebView's state and removes it from its parent before destroy, so the
        // destroyed view is no longer in the hierarchy. The field is then nulled, and a bridge
        // call that arrives later is skipped by its null check.
        if (mWebView != null) {
            mWebView.clearHistory();
            mWebView.clearCache(true);
            ViewGroup parent = (ViewGroup) mWebView.getParent();
            if (parent != null) {
                parent.removeView(mWebView);
            }

            mWebView.removeAllViews();
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }

    @Override
    public void finish() {
        // The flag is set before super.finish, so every back press after this point returns at
        // once.
        isFinished = true;
        super.finish();
    }

    /**
     * JavasScript server方法
     */
    private Object js = new Object() {
        // Bridge methods run on a WebView thread, not the UI thread, so the work is posted to
        // mainHandler. There mState is written and onBackPressed runs.
        @JavascriptInterface
        public void setCertType(final int type) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Only the cert page's own origin reports; a page that a link led to is not heard.
                    if (mWebView != null && isPageOf(mWebView, mCertUrl)) {
                        // Any reported type is stored. Only 0 closes immediately; any other value
                        // makes a later back press take the failure path.
                        mState = type;
                        if (type == 0) {
                            onBackPressed();
                        }
                    }
                }
            });
        }
    };

}

/*
 * Hosts a web-based login in a full-screen window with a custom title bar. onCreate builds the
 * frame and title, then runs a preparatory task through ActionRunner behind a loading indicator.
 * Only if that task succeeds is a SapiWebView created and attached to the content frame. After a
 * short delay it is handed to ActionRunner.sapiLogin with the URL from the launching intent. Login
 * success sets RESULT_OK and finishes, and login failure shows a toast and finishes. The title
 * bar's back and close buttons and the web view's own callbacks all lead into goBackOrFinish or
 * finish.
 */
package com.baidu.platformsdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.bdgame.sdk.account.ActionRunner;
import com.baidu.bdgame.sdk.account.LoadingHelper;
import com.baidu.bdgame.sdk.account.ResourceHelper;
import com.baidu.bdgame.sdk.account.ScreenHelper;
import com.baidu.bdgame.sdk.account.TaskCallback;
import com.baidu.bdgame.sdk.account.ToastUtil;
import com.baidu.bdgame.sdk.account.WindowHelper;
import com.baidu.sapi2.SapiWebView;
import com.baidu.sapi2.callback.SapiCallback;
import com.baidu.sapi2.result.LoginResult;
import com.baidu.sapi2.utils.SapiUtils;

@SuppressLint({ "NewApi" })
public class SapiLoginProxyActivity extends BaseActivity implements View.OnClickListener {
    public static final String EXTRA_ACTION_TITLE = "EXTRA_ACTION_TITLE";
    public static final String EXTRA_ACTION_URL = "EXTRA_ACTION_URL";

    protected LayoutInflater layoutInflater;

    private FrameLayout titleFrame;
    private FrameLayout contentFrame;

    private ImageView backButton;
    private ImageView closeButton;
    private TextView titleView;
    // Stays null until the preparatory task succeeds, which is why goBackOrFinish checks it before
    // use.
    SapiWebView webView;

    private String actionTitle;
    String actionUrl;

    // Shared by the preparatory task and the login callbacks. It is created in onCreate before
    // startLoginFlow first shows it.
    LoadingHelper loadingHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawableResource(ResourceHelper.getDrawableId(getBaseContext(), "bdp_transparent"));
        setContentView(ResourceHelper.getLayoutId(getBaseContext(), "bdp_paycenter_web_frame"));
        WindowHelper.applyWindowStyle(this);
        this.layoutInflater = LayoutInflater.from(this);
        this.titleFrame = ((FrameLayout) findViewById(ResourceHelper.getId(this, "bdp_paycenter_title_frame")));
        loadingHelper = new LoadingHelper(this);
        // Extras must be read before setupTitleBar, because that method sets the title text from
        // actionTitle.
        readExtras();
        setupTitleBar(ScreenHelper.getOrientation(getBaseContext()));
        // -1 is MATCH_PARENT, so the window fills the screen in both directions. The zero
        // transition removes the opening animation.
        getWindow().setLayout(-1, -1);
        overridePendingTransition(0, 0);
        startLoginFlow();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // The title layout is rebuilt on every configuration change. This replaces the button
        // views, so setupTitleBar also rebinds their listeners.
        setupTitleBar(ScreenHelper.getOrientation(getBaseContext()));
    }

    private void readExtras() {
        this.actionTitle = getIntent().getStringExtra(EXTRA_ACTION_TITLE);
        this.actionUrl = getIntent().getStringExtra(EXTRA_ACTION_URL);
    }

    private void setupTitleBar(int orientation) {
        int id = ResourceHelper.getLayoutId(this, "bdp_paycenter_title_web");
        // Old title views are removed first so that repeated calls do not stack inflated layouts.
        // The button fields then point at the new views that onClick compares against.
        this.titleFrame.removeAllViews();
        this.titleFrame.addView(this.layoutInflater.inflate(id, null), new FrameLayout.LayoutParams(-1, -2));
        this.backButton = ((ImageView) findViewById(ResourceHelper.getId(getBaseContext(), "bdp_paycenter_btn_back")));
        this.closeButton = ((ImageView) findViewById(ResourceHelper.getId(getBaseContext(), "bdp_paycenter_iv_close")));

        this.titleView = ((TextView) findViewById(ResourceHelper.getId(getBaseContext(), "bdp_paycenter_tv_title")));
        this.titleView.setText(this.actionTitle);

        this.backButton.setOnClickListener(this);
        this.closeButton.setOnClickListener(this);
    }

    private void startLoginFlow() {
        TaskCallback flow = new TaskCallback(this) {

            @Override
            protected void onFailure(Context context, int code, String message) {
                ToastUtil.show(context, message);
                loadingHelper.hide();
            }

            @Override
            protected void onSuccess(Context context) {
                initWebView();
                addWebViewToContent();
                loadPageDelayed();
                loadingHelper.hide();
            }
        };
        // The indicator is shown before the task starts and is hidden by both outcomes. On failure
        // no web view is created, and the activity stays open with only its title bar.
        loadingHelper.show(null);
        ActionRunner.execute(this, flow);
    }

    final void initWebView() {
        this.webView = new SapiWebView(this);
        ProgressBar bar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        // A horizontal bar two dips high, spanning the full width at the top-left corner of the
        // web view.
        bar.setLayoutParams(new AbsoluteLayout.LayoutParams(-1, SapiUtils.dip2px(this, 2.0f), 0, 0));
        this.webView.setProgressBar(bar);
        // The page's back request follows the same path as the title back button.
        this.webView.setOnBackCallback(new SapiWebView.OnBackCallback() {
            public void onBack() {
                goBackOrFinish();
            }
        });
        this.webView.setOnFinishCallback(new SapiWebView.OnFinishCallback() {
            public void onFinish() {
                finish();
            }
        });
    }

    final void addWebViewToContent() {
        this.contentFrame = ((FrameLayout) findViewById(ResourceHelper.getId(getBaseContext(), "bdp_paycenter_content_frame")));
        this.contentFrame.addView(this.webView, new FrameLayout.LayoutParams(-1, -1));
    }

    final void loadPageDelayed() {
        // The login call is posted 50 ms after the web view is attached, on the main looper. It
        // therefore runs in a later message rather than inside onSuccess.
        new Handler(getMainLooper()).postDelayed(new Runnable() {
            public void run() {
                ActionRunner.sapiLogin(SapiLoginProxyActivity.this, webView, actionUrl,
                        new SapiCallback<LoginResult>() {

                            @Override
                            public void onFailure(LoginResult result) {
                                ToastUtil.show(SapiLoginProxyActivity.this, result.getResultMsg());
                                // No result is set before finishing here, so the caller receives
                                // Activity's default RESULT_CANCELED.
                                finish();
                            }

                            @Override
                            public void onSuccess(LoginResult result) {
                                // Success carries no data intent, so the caller sees only
                                // RESULT_OK.
                                setResult(RESULT_OK);
                                finish();
                            }

                            @Override
                            public void onStart() {
                                loadingHelper.show(null);
                            }

                            @Override
                            public void onFinish() {
                                loadingHelper.hide();
                            }
                        });
            }
        }, 50L);
    }

    // Views are matched by identity against the current title-bar fields. Clicks from any other
    // view are ignored.
    public void onClick(View v) {
        if (v == this.closeButton) {
            finish();
        } else if (v == this.backButton) {
            goBackOrFinish();
        }
    }

    // Back steps through web history first and closes the activity only from the first page, or
    // while no web view is built yet.
    final void goBackOrFinish() {
        if (this.webView != null && this.webView.canGoBack())
            this.webView.goBack();
        else
            finish();
    }

    // The request code lets the caller's onActivityResult receive the login outcome.
    public static void start(Activity activity, String actionTitle, String actionUrl, int requestCode) {
        Intent intent = new Intent(activity, SapiLoginProxyActivity.class);
        intent.putExtra(EXTRA_ACTION_TITLE, actionTitle);
        intent.putExtra(EXTRA_ACTION_URL, actionUrl);
        activity.startActivityForResult(intent, requestCode);
    }
}

package com.baidu.sapi2;

import android.content.Context;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.baidu.sapi2.callback.SapiCallback;
import com.baidu.sapi2.result.LoginResult;

/**
 * Stand-in for the passport SDK's web view: a plain WebView. The passport's proxy page is not
 * served; loading an action URL counts as passing it (see SapiAccountService).
 */
public class SapiWebView extends WebView {

    public interface OnBackCallback {
        void onBack();
    }

    public interface OnFinishCallback {
        void onFinish();
    }

    public SapiWebView(Context context) {
        super(context);
    }

    public void setProgressBar(ProgressBar bar) {
        addView(bar);
    }

    /** No page is served, so none asks to go back or to close: the callbacks are not kept. */
    public void setOnBackCallback(OnBackCallback callback) {
    }

    public void setOnFinishCallback(OnFinishCallback callback) {
    }

    /** Loads a proxy action's page; its login result goes to callback. */
    public void loadAction(String actionUrl, SapiCallback<LoginResult> callback) {
        loadUrl(actionUrl);
        SapiAccountManager.getInstance().getAccountService().completeAction(actionUrl, callback);
    }
}

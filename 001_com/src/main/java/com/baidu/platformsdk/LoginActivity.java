/*
 * Activity that hosts the account screens in one FrameLayout driven by a ViewControllerManager.
 * start parks the caller's callback in a static field, and onCreate moves it into the instance and
 * picks the first screen from the intent. Both the manager's result listener and onDestroy go
 * through deliver, which clears the callback before calling it, so the caller hears at most once.
 * Orientation changes are passed to the manager, and activity results go to whichever listener was
 * set last.
 */
package com.baidu.platformsdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.FrameLayout;

import com.baidu.bdgame.sdk.account.BaiduRegisterController;
import com.baidu.bdgame.sdk.account.BindPhoneController;
import com.baidu.bdgame.sdk.account.CreditCardPayController;
import com.baidu.bdgame.sdk.account.CreditCardPresenter;
import com.baidu.bdgame.sdk.account.GuestUpgradeListener;
import com.baidu.bdgame.sdk.account.LoginPanel;
import com.baidu.bdgame.sdk.account.NonBaiduAccountBindController;
import com.baidu.bdgame.sdk.account.ResultCallback;
import com.baidu.bdgame.sdk.account.UserUpgradeController;
import com.baidu.bdgame.sdk.account.VisitorBindValidator;
import com.baidu.bdgame.sdk.account.WindowHelper;
import com.baidu.platformsdk.controller.ViewController;
import com.baidu.platformsdk.controller.ViewControllerManager;

/**
 * Hosts the account screens (view controllers) and forwards activity results to the screen that
 * asked. The caller's callback gets the result the screens set, or -1 when closed without one.
 */
public class LoginActivity extends BaseActivity {
    /**
     * Intent extra holding one of the SCREEN_ numbers below; a missing or unknown number opens the
     * login screen.
     */
    public static final String KEY_SCREEN = "intent_key_screen";
    public static final int SCREEN_LOGIN = 0;
    public static final int SCREEN_REGISTER = 1;
    public static final int SCREEN_PAY = 2;
    public static final int SCREEN_BIND_PHONE = 3;
    public static final int SCREEN_UPGRADE = 4;
    public static final int SCREEN_VISITOR_BIND = 5;
    /**
     * Extra holding the Parcelable arguments: a PayOrderInfo for the pay screen and a Bundle for
     * bind-phone; the other screens ignore it.
     */
    private static final String KEY_ARGS = "intent_key_screen_args";

    public interface ActivityResultListener {
        void onResult(int requestCode, int resultCode, Intent data);
    }

    public interface OnActivityResultListener {
        void onActivityResult(int requestCode, int resultCode, Intent data);
    }

    /**
     * Carries the callback from start to the next onCreate, because an Intent cannot hold it; a
     * second start before that onCreate replaces it, so only the latest callback is kept.
     */
    private static ResultCallback<Object> pending;

    private ResultCallback<Object> callback;
    private ActivityResultListener resultListener;
    private ViewControllerManager manager;
    private int orientation;

    public static void start(Activity from, int screen, ResultCallback<?> callback) {
        start(from, screen, null, callback);
    }

    /** The pay screen takes the order, the others their bundle. */
    @SuppressWarnings("unchecked")
    public static void start(Context from, int screen, Parcelable args, ResultCallback<?> callback) {
        // The cast drops the caller's type parameter, and data is handed back unchecked, so the
        // caller's declared type must match what the screens set.
        pending = (ResultCallback<Object>) callback;
        Intent intent = new Intent(from, LoginActivity.class).putExtra(KEY_SCREEN, screen).putExtra(KEY_ARGS, args);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that
        // is not itself an activity.
        if (!(from instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        from.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        callback = pending;
        pending = null;
        // The starting orientation is kept so that onConfigurationChanged can tell a rotation from
        // other changes, and so the pay center can pick its page.
        orientation = getResources().getConfiguration().orientation;
        FrameLayout frame = new FrameLayout(this);
        setContentView(frame);
        WindowHelper.applyWindowStyle(this);
        manager = new ViewControllerManager(this, frame);
        manager.setResultListener(new ViewControllerManager.ResultListener() {
            @Override
            public void onResult(int code, String desc, Object data) {
                deliver(code, desc, data);
            }
        });
        // Example: SCREEN_REGISTER (1) reaches the final branch and shows BaiduRegisterController,
        // while 0 or any unhandled number shows LoginController.
        int screen = getIntent().getIntExtra(KEY_SCREEN, SCREEN_LOGIN);
        if (screen == SCREEN_PAY) {
            startPayCenter((PayOrderInfo) getIntent().getParcelableExtra(KEY_ARGS));
        } else if (screen == SCREEN_UPGRADE) {
            UserUpgradeController upgrade = new UserUpgradeController(manager);
            upgrade.setListener(new GuestUpgradeListener(upgrade));
            manager.showNext(upgrade, null, false);
        } else if (screen == SCREEN_VISITOR_BIND) {
            NonBaiduAccountBindController bind = new NonBaiduAccountBindController(manager);
            bind.setValidator(new VisitorBindValidator(bind));
            manager.showNext(bind, null, false);
        } else if (screen == SCREEN_BIND_PHONE) {
            // The args must be a Bundle or null here, or the cast throws; getParcelableExtra
            // returns null when start was given no args.
            manager.showNext(new BindPhoneController(manager), (Bundle) getIntent().getParcelableExtra(KEY_ARGS), false);
        } else {
            manager.showNext(screen == SCREEN_REGISTER ? new BaiduRegisterController(manager)
                    : new LoginController(manager), null, false);
        }
    }

    /** The credit-card pay center: one page per orientation over one presenter. */
    private void startPayCenter(PayOrderInfo order) {
        // Both pages share one presenter and order. Only the page matching the starting
        // orientation is shown, and onPrepare is called after it is on screen.
        CreditCardPresenter presenter = new CreditCardPresenter(manager, order);
        CreditCardPayController portrait = new CreditCardPayController(manager, presenter);
        CreditCardPayController landscape = new CreditCardPayController(manager, presenter);
        landscape.setLandscape(true);
        boolean land = orientation == Configuration.ORIENTATION_LANDSCAPE;
        manager.showNext(land ? landscape : portrait, null, false);
        presenter.onPrepare();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only an actual orientation change reaches the manager; other configuration changes that
        // the activity handles are ignored.
        if (newConfig.orientation != orientation) {
            orientation = newConfig.orientation;
            manager.onScreenOrientationChanged();
        }
    }

    private void deliver(int code, String desc, Object data) {
        // Clearing the callback before calling it means that when the screens set a result, the
        // later call from onDestroy finds null and sends nothing more.
        ResultCallback<Object> cb = callback;
        callback = null;
        if (cb != null) {
            cb.onResult(code, desc, data);
        }
    }

    @Override
    protected void onDestroy() {
        // The loading status is hidden first. deliver sends -1 only if no screen has already set a
        // result.
        manager.loadStatusHide();
        deliver(-1, null, null);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back is left entirely to the manager; the activity's default back handling is not called
        // here.
        manager.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the listener set last receives results, because the three setters all write this
        // one field.
        if (resultListener != null) {
            resultListener.onResult(requestCode, resultCode, data);
        }
    }

    public void setLoginCallback(ActivityResultListener listener) {
        this.resultListener = listener;
    }

    public void setActivityResultListener(ActivityResultListener listener) {
        this.resultListener = listener;
    }

    public void setOnActivityResultListener(final OnActivityResultListener listener) {
        // Adapts the other listener interface to this field's type; a null listener clears the
        // field.
        this.resultListener = listener == null ? null : new ActivityResultListener() {
            @Override
            public void onResult(int requestCode, int resultCode, Intent data) {
                listener.onActivityResult(requestCode, resultCode, data);
            }
        };
    }

    /** The screen of the passport login panel. */
    static class LoginController extends ViewController {

        LoginController(ViewControllerManager manager) {
            super(manager);
        }

        @Override
        protected View onCreateView(Activity activity) {
            // Builds a new LoginPanel on each call and returns its view.
            return new LoginPanel(this, true).getView();
        }
    }
}

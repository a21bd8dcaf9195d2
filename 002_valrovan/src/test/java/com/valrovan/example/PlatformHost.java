/*
 * Drives the channel platform's screens directly from the test. accounts adds a passport account,
 * then runs login, one-key register, register with a captcha and the pay center. For each one it
 * starts ConcertActivity with an action, opens the screen it starts, types into fields, clicks
 * buttons and prints the result code that ConcertActivity set. panel hosts the float web panel in
 * a bare activity pointed at StubServer and prints the URL the web view loaded.
 */
package com.valrovan.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.bdgame.sdk.account.ResourceUtil;
import com.baidu.platformsdk.ConcertActivity;
import com.baidu.platformsdk.PayOrderInfo;
import com.baidu.sapi2.SapiAccountManager;
import com.baidu.sapi2.SapiAccountService;
import com.baidu.sapi2.callback.SapiCallback;
import com.baidu.sapi2.result.GetCaptchaResult;
import com.bridetra.platform.PlatformManager;
import com.bridetra.platform.core.ParamManager;
import com.bridetra.platform.floatview.DKFloatWebView;
import com.bridetra.platform.util.PlatformUtil;
import com.valrovan.stub.StubServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The example's other host parts: an app that starts ConcertActivity for each action, and a host view for the float web panel. */
class PlatformHost {

    private static void print(String line) {
        System.out.println("[app] " + line);
    }

    /**
     * The latest ConcertActivity controller; result reads from it, so result must follow the
     * concert call for the same action.
     */
    private static ActivityController<ConcertActivity> concert;

    /** Starts ConcertActivity with the action, and returns the screen it opens. */
    private static Activity concert(int action, PayOrderInfo order) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConcertActivity.class)
                .putExtra(ConcertActivity.KEY_ACTION, action).putExtra(ConcertActivity.KEY_PAY_ORDER_INFO, order);
        // setup runs create through resume, and by then ConcertActivity has started its next
        // screen.
        concert = Robolectric.buildActivity(ConcertActivity.class, intent).setup();
        // The started intent is replayed into LoginActivity whatever the action was.
        return Robolectric.buildActivity(com.baidu.platformsdk.LoginActivity.class,
                shadowOf(concert.get()).getNextStartedActivity()).setup().get();
    }

    /** The player types into the screen's fields (name, text, ...). */
    private static void type(Activity screen, String... fields) {
        // Steps two at a time: an even index names a view id and the next entry is its text, so
        // ("edtAccount", "player", "edtPass", "secret1") fills two fields.
        for (int i = 0; i < fields.length; i += 2) {
            ((EditText) screen.findViewById(ResourceUtil.getId(screen, fields[i]))).setText(fields[i + 1]);
        }
    }

    private static void click(Activity screen, String button) {
        screen.findViewById(ResourceUtil.getId(screen, button)).performClick();
        // Idles the main looper so that work posted by the click runs before the next step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void result(String job) {
        Intent result = shadowOf(concert.get()).getResultIntent();
        // Prints -1 when the result intent lacks the code extra, and "none" when no result was
        // set.
        print(job + " result code " + (result == null ? "none" : result.getIntExtra("intent_key_callback_result_code", -1)));
    }

    static void accounts() {
        SapiAccountService passport = SapiAccountManager.getInstance().getAccountService();
        // Creates the account in the account service first, so the login below uses known
        // credentials.
        passport.addAccount("player", "secret1", SapiAccountService.Ask.NONE);
        Activity screen = concert(ConcertActivity.ACTION_LOGIN, null);
        type(screen, "edtAccount", "player", "edtPass", "secret1");
        click(screen, "btnLogin");
        result("login");

        // A fresh login screen; one-key register is clicked without typing anything.
        click(concert(ConcertActivity.ACTION_LOGIN, null), "btnOneKeyRegister");
        result("one-key register");

        screen = concert(ConcertActivity.ACTION_REGISTER, null);
        type(screen, "edtAccount", "newcomer", "edtPass", "secret2");
        // Register is clicked twice: first with only account and password, then again after the
        // verification code field is filled.
        click(screen, "btnRegister");
        // A one-element array lets the anonymous callback hand out its value; it is read right
        // after getCaptcha returns, so it is there only if the callback ran during that call.
        final String[] captcha = new String[1];
        passport.getCaptcha(new SapiCallback<GetCaptchaResult>() {
            public void onStart() { }
            public void onFinish() { }
            public void onSuccess(GetCaptchaResult r) { captcha[0] = new String(r.captchaImage); }
            public void onFailure(GetCaptchaResult r) { }
        });
        type(screen, "edtVerifycode", captcha[0]);
        click(screen, "btnRegister");
        result("register");

        PayOrderInfo order = new PayOrderInfo();
        // 600 cents, the same amount the game charged.
        order.setTotalPriceCent(600);
        screen = concert(ConcertActivity.ACTION_PAY, order);
        print("pay center shows " + ((TextView) screen.findViewById(ResourceUtil.getId(screen, "txt_pay_money"))).getText());
        click(screen, "btn_pay");
        // Prints the class name of the newest dialog, if the pay button opened one.
        print("pay answered: " + (ShadowDialog.getLatestDialog() == null ? "nothing" : ShadowDialog.getLatestDialog().getClass().getSimpleName()));
    }

    /** The host view of the float web panel, on a page of the stand-in server. */
    static void panel() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The platform manager and float manager get the host activity before any panel exists.
        PlatformManager.getInstance().init(host, false);
        PlatformManager.getInstance().getFloatViewManager().setActivity(host);
        // The panel loads its pages under the /dk/ path of a StubServer.
        PlatformUtil.platformUrl = StubServer.start().url() + "/dk/";
        ParamManager.getInstance().setPublicParameter("appid=10001&channel=baidu");
        DKFloatWebView panel = new DKFloatWebView(host);
        // Loads the home page, so the URL ends in /dk/float?page=home.
        panel.init(PlatformUtil.platformUrl + "float?page=home");
        host.setContentView(panel.getContentView());
        android.webkit.WebView web = host.findViewById(com.bridetra.platform.util.ResourceUtil.getViewId(host, "float_web_view"));
        print("float panel loaded " + shadowOf(web).getLastLoadedUrl());
        // Destroyed after the check to release the panel's web view.
        panel.destroy();
    }
}

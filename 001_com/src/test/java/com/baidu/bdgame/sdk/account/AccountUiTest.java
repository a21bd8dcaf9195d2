package com.baidu.bdgame.sdk.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.baidu.platformsdk.LoginActivity;
import com.baidu.platformsdk.SapiLoginProxyActivity;
import com.baidu.platformsdk.controller.ViewController;
import com.baidu.platformsdk.controller.ViewControllerManager;
import com.baidu.sapi2.SapiAccountManager;
import com.baidu.sapi2.SapiAccountService;
import com.baidu.sapi2.SapiAccountService.Ask;
import com.baidu.sapi2.callback.SapiCallback;
import com.baidu.sapi2.result.GetCaptchaResult;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;

/** B1–B3 through AccountManager, the way ConcertActivity starts them, then their rules. */
@RunWith(RobolectricTestRunner.class)
public class AccountUiTest {
    private final SapiAccountService passport = SapiAccountManager.getInstance().getAccountService();
    private int code = Integer.MIN_VALUE;

    /** The app start's hot-fix install is static: drop it so the next test's Application installs anew. */
    @After
    public void forgetPatch() throws Exception {
        Field f = Class.forName("com.valrovan.hotfix.LnPatchContext").getDeclaredField("sContext");
        f.setAccessible(true);
        f.set(null, null);
    }

    private LoginActivity open(int screen) {
        code = Integer.MIN_VALUE;
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ResultCallback<LoginResultData> cb = new ResultCallback<LoginResultData>() {
            @Override
            public void onResult(int resultCode, String desc, LoginResultData data) {
                code = resultCode;
            }
        };
        if (screen == LoginActivity.SCREEN_REGISTER) {
            AccountManager.getInstance().register(host, cb);
        } else {
            AccountManager.getInstance().login(host, cb);
        }
        Intent next = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(LoginActivity.class, next).setup().get();
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T v(Activity a, String id) {
        return (T) a.findViewById(ResourceUtil.getId(a, id));
    }

    private static void type(Activity a, String id, String text) {
        EditText e = v(a, id);
        e.setText(text);
    }

    private String captcha() {
        final String[] c = new String[1];
        passport.getCaptcha(new SapiCallback<GetCaptchaResult>() {
            public void onStart() { }
            public void onFinish() { }
            public void onSuccess(GetCaptchaResult r) { c[0] = new String(r.captchaImage); }
            public void onFailure(GetCaptchaResult r) { }
        });
        return c[0];
    }

    private LoginActivity login(String name, String password) {
        LoginActivity a = open(LoginActivity.SCREEN_LOGIN);
        type(a, "edtAccount", name);
        type(a, "edtPass", password);
        v(a, "btnLogin").performClick();
        return a;
    }

    /** B1: a wrong password toasts and stays, the right one finishes with code 0. */
    @Test
    public void b1PassLogin() {
        passport.addAccount("alice", "secret1", Ask.NONE);
        LoginActivity a = login("alice", "wrong");
        assertEquals("account or password wrong", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        type(a, "edtPass", "secret1");
        v(a, "btnLogin").performClick();
        assertTrue(a.isFinishing());
        assertEquals(0, code);
    }

    /** B1: a captcha is asked, shown, refreshed, and then the login passes. */
    @Test
    public void b1Captcha() {
        passport.addAccount("bob", "secret1", Ask.CAPTCHA);
        LoginActivity a = login("bob", "secret1");
        assertEquals(View.VISIBLE, v(a, "linVerifycode").getVisibility());
        assertFalse(v(a, "btnLogin").isEnabled());
        type(a, "edtVerifycode", "x");
        v(a, "imgChangeVerifycode").performClick();
        assertEquals("", ((EditText) v(a, "edtVerifycode")).getText().toString());
        type(a, "edtVerifycode", captcha());
        v(a, "btnLogin").performClick();
        assertEquals(0, code);
    }

    /** B1: a login-type conflict offers phone or username; phone logs in. */
    @Test
    public void b1LoginTypeConflict() {
        passport.addAccount("13800000000", "secret1", Ask.CONFLICT);
        LoginActivity a = login("13800000000", "secret1");
        ConfirmDialog dialog = (ConfirmDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.positiveButton.performClick();
        assertFalse(dialog.isShowing());
        assertEquals(0, code);
    }

    /** B1: a proxy action opens SapiLoginProxyActivity; its OK result logs in. */
    @Test
    public void b1ProxyAction() {
        passport.addAccount("carol", "secret1", Ask.PROXY);
        LoginActivity a = login("carol", "secret1");
        Intent proxy = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(SapiLoginProxyActivity.class.getName(), proxy.getComponent().getClassName());
        SapiLoginProxyActivity p = Robolectric.buildActivity(SapiLoginProxyActivity.class, proxy).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60));
        assertTrue(p.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(p).getResultCode());
        shadowOf(a).receiveResult(proxy, Activity.RESULT_OK, null);
        assertTrue(a.isFinishing());
        assertEquals(0, code);
    }

    /** B1: saved accounts fill the list; select, one-tap login and delete. */
    @Test
    public void b1SavedAccounts() {
        passport.addAccount("dora", "secret1", Ask.NONE);
        login("dora", "secret1");
        LoginActivity a = open(LoginActivity.SCREEN_LOGIN);
        LinearLayout history = v(a, "linHistory");
        assertEquals(1, history.getChildCount());
        assertEquals("dora", ((EditText) v(a, "edtAccount")).getText().toString());
        v(a, "btnLogin").performClick();
        assertEquals(0, code);

        a = open(LoginActivity.SCREEN_LOGIN);
        v(a, "txtCreateAccount").performClick();
        assertEquals(0, code);

        a = open(LoginActivity.SCREEN_LOGIN);
        v(a, "imgArrow").performClick();
        history = v(a, "linHistory");
        ((LinearLayout) history.getChildAt(0)).getChildAt(1).performClick();
        assertEquals(View.GONE, v(a, "imgArrow").getVisibility());
        assertEquals("", ((EditText) v(a, "edtAccount")).getText().toString());
        a = open(LoginActivity.SCREEN_LOGIN);
        assertEquals(0, ((LinearLayout) v(a, "linHistory")).getChildCount());
    }

    /** B2: the one-key register button registers and logs in. */
    @Test
    public void b2OneKeyRegister() {
        LoginActivity a = open(LoginActivity.SCREEN_LOGIN);
        v(a, "btnOneKeyRegister").performClick();
        assertTrue(a.isFinishing());
        assertEquals(0, code);
    }

    /** B3: short password refused, captcha asked, taken name offers suggestions, then login. */
    @Test
    public void b3Register() {
        passport.addAccount("erin", "secret1", Ask.NONE);
        LoginActivity a = open(LoginActivity.SCREEN_REGISTER);
        type(a, "edtAccount", "erin");
        type(a, "edtPass", "12345");
        assertFalse(v(a, "btnRegister").isEnabled());
        type(a, "edtPass", "123456");
        v(a, "btnRegister").performClick();
        assertEquals(View.VISIBLE, v(a, "linVerifycode").getVisibility());
        assertFalse(v(a, "btnRegister").isEnabled());
        type(a, "edtVerifycode", captcha());
        v(a, "btnRegister").performClick();
        AlertDialog names = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(names).clickOnItem(0);
        assertEquals("erin1", ((EditText) v(a, "edtAccount")).getText().toString());
        v(a, "btnRegister").performClick();
        assertTrue(a.isFinishing());
        assertEquals(0, code);
    }

    /** The saved-account placeholder: 12 characters even for a 1-character name; an edit drops the tag. */
    @Test
    public void placeholderTag() {
        passport.addAccount("x", "secret1", Ask.NONE);
        login("x", "secret1");
        LoginActivity a = open(LoginActivity.SCREEN_LOGIN);
        EditText pass = v(a, "edtPass");
        assertEquals(12, pass.getText().length());
        assertEquals(EncodeUtil.encode("x".getBytes()), pass.getTag());
        pass.setText("wrong");
        assertNull(pass.getTag());
        v(a, "btnLogin").performClick();
        assertEquals("account or password wrong", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
    }

    /** Session-login codes: 0 finishes, 95 shows the real-name notice, others toast and stay. */
    @Test
    public void sessionLoginCodes() {
        Activity act = Robolectric.buildActivity(Activity.class).setup().get();
        final int[] got = {Integer.MIN_VALUE};
        ViewControllerManager mgr = new ViewControllerManager(act, new FrameLayout(act));
        mgr.setResultListener(new ViewControllerManager.ResultListener() {
            public void onResult(int c, String desc, Object data) { got[0] = c; }
        });
        ViewController vc = new ViewController(mgr) {
            protected View onCreateView(Activity activity) { return null; }
            protected void onInitView(Activity activity, View view) { }
        };
        LoginCallbackAdapter adapter = new LoginCallbackAdapter(new LoginPanel(vc, false));
        adapter.onResult(95, "real name needed", null);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        adapter.onResult(7, "refused", null);
        assertEquals("refused", ShadowToast.getTextOfLatestToast());
        assertFalse(act.isFinishing());
        adapter.onResult(0, null, null);
        assertTrue(act.isFinishing());
        assertEquals(0, got[0]);
    }

    /** The login button needs account and password, and the captcha while its row shows. */
    @Test
    public void loginButtonNeedsFields() {
        LoginActivity a = open(LoginActivity.SCREEN_LOGIN);
        View login = v(a, "btnLogin");
        assertFalse(login.isEnabled());
        type(a, "edtAccount", "someone");
        assertFalse(login.isEnabled());
        type(a, "edtPass", "pw");
        assertTrue(login.isEnabled());
        v(a, "linVerifycode").setVisibility(View.VISIBLE);
        type(a, "edtPass", "pw2");
        assertFalse(login.isEnabled());
    }
}

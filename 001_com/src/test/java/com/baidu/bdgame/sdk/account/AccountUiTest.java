/*
 * Robolectric tests that drive the account SDK's screens. Each test starts ConcertActivity with an
 * action, follows the LoginActivity it launches, types into views found by resource name and
 * clicks. It then checks toasts, dialogs, view state and the result code ConcertActivity finished
 * with. The passport is seeded with accounts whose Ask value selects the challenge a login meets:
 * none, captcha, conflict or proxy. State passes through the concert field, set by start and read
 * by code, and through upgraded, set by guestScreen's callback.
 */
package com.baidu.bdgame.sdk.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.Parcelable;
import android.text.InputType;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.platformsdk.ConcertActivity;
import com.baidu.platformsdk.LoginActivity;
import com.baidu.platformsdk.PayOrderInfo;
import com.baidu.platformsdk.ThirdPartyLoginActivity;
import com.baidu.platformsdk.oauth.ThirdPartyOAuth;
import com.baidu.platformsdk.SapiLoginProxyActivity;
import com.baidu.platformsdk.controller.ViewController;
import com.baidu.platformsdk.controller.ViewControllerManager;
import com.baidu.platformsdk.pay.CardPayService;
import com.baidu.platformsdk.pay.widget.BankCardChooseLayout;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;

/** Login, register and pay from ConcertActivity, then the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class AccountUiTest {
    /**
     * The account service of the SapiAccountManager singleton. addAccount seeds users, and
     * lastCodeSentTo reads back the code sent to a phone or mail.
     */
    private final SapiAccountService passport = SapiAccountManager.getInstance().getAccountService();

    /** The app start's hot-fix install is static: drop it so the next test's Application installs anew. */
    @After
    public void forgetPatch() throws Exception {
        // The class and field are looked up by name. If either is renamed, every test fails in
        // this teardown with ClassNotFoundException or NoSuchFieldException.
        Field f = Class.forName("com.valrovan.hotfix.LnPatchContext").getDeclaredField("sContext");
        f.setAccessible(true);
        f.set(null, null);
    }

    /**
     * Holds the ConcertActivity from the latest start call. code reads its result, so each code
     * check refers to the most recent start.
     */
    private ActivityController<ConcertActivity> concert;

    /** Starts ConcertActivity with the action, and the screen it opens. */
    private ActivityController<LoginActivity> start(int action, PayOrderInfo order) {
        // ConcertActivity reads the action, and for pay the order, from these extras. Non-pay
        // actions put a null order.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConcertActivity.class)
                .putExtra(ConcertActivity.KEY_ACTION, action).putExtra(ConcertActivity.KEY_PAY_ORDER_INFO, order);
        concert = Robolectric.buildActivity(ConcertActivity.class, intent).setup();
        // ConcertActivity hands off by starting LoginActivity. The started intent is taken from
        // its shadow and built and set up, so callers get the running screen.
        return Robolectric.buildActivity(LoginActivity.class, shadowOf(concert.get()).getNextStartedActivity()).setup();
    }

    private LoginActivity open(int action) {
        return start(action, null).get();
    }

    /** The result code ConcertActivity finished with. */
    private int code() {
        Intent result = shadowOf(concert.get()).getResultIntent();
        // Integer.MIN_VALUE marks a missing result intent or code extra, so a missing result fails
        // an assertEquals against 0.
        return result == null ? Integer.MIN_VALUE : result.getIntExtra("intent_key_callback_result_code", Integer.MIN_VALUE);
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T v(Activity a, String id) {
        // Resolves the id from its resource name through ResourceUtil and casts unchecked to the
        // caller's type. A wrong type fails with ClassCastException at the caller.
        return (T) a.findViewById(ResourceUtil.getId(a, id));
    }

    private static void type(Activity a, String id, String text) {
        EditText e = v(a, id);
        e.setText(text);
    }

    /**
     * The image bytes become the text that tests type as the answer. The slot is read right after
     * getCaptcha returns, so it holds a value only if onSuccess ran during the call; otherwise
     * null comes back.
     */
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

    /**
     * Returns the screen so callers can check its state or retry on it.
     */
    private LoginActivity login(String name, String password) {
        LoginActivity a = open(ConcertActivity.ACTION_LOGIN);
        type(a, "edtAccount", name);
        type(a, "edtPass", password);
        v(a, "btnLogin").performClick();
        return a;
    }

    /** A wrong password toasts and stays, the right one finishes with code 0. */
    @Test
    public void passLogin() {
        // Ask.NONE: the right password logs in with no extra challenge.
        passport.addAccount("alice", "secret1", Ask.NONE);
        LoginActivity a = login("alice", "wrong");
        assertEquals("account or password wrong", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        // Retries on the same screen, which stayed open after the wrong password.
        type(a, "edtPass", "secret1");
        v(a, "btnLogin").performClick();
        assertTrue(a.isFinishing());
        assertEquals(0, code());
    }

    /** A captcha is asked, shown, refreshed, and then the login passes. */
    @Test
    public void captchaLogin() {
        passport.addAccount("bob", "secret1", Ask.CAPTCHA);
        LoginActivity a = login("bob", "secret1");
        // With Ask.CAPTCHA, the first attempt shows the verify-code row and disables login while
        // the code is empty.
        assertEquals(View.VISIBLE, v(a, "linVerifycode").getVisibility());
        assertFalse(v(a, "btnLogin").isEnabled());
        type(a, "edtVerifycode", "x");
        // Refreshing the image clears the code typed for the old one, so the next captcha call
        // fetches the new answer.
        v(a, "imgChangeVerifycode").performClick();
        assertEquals("", ((EditText) v(a, "edtVerifycode")).getText().toString());
        type(a, "edtVerifycode", captcha());
        v(a, "btnLogin").performClick();
        assertEquals(0, code());
    }

    /** A login-type conflict offers phone or username; phone logs in. */
    @Test
    public void loginTypeConflict() {
        passport.addAccount("13800000000", "secret1", Ask.CONFLICT);
        LoginActivity a = login("13800000000", "secret1");
        // The conflict dialog is the latest dialog shown; its positive button is the phone choice,
        // which closes it.
        ConfirmDialog dialog = (ConfirmDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.positiveButton.performClick();
        assertFalse(dialog.isShowing());
        assertEquals(0, code());
    }

    /** A proxy action opens SapiLoginProxyActivity; its OK result logs in; offline, its back button closes it. */
    @Test
    public void proxyAction() {
        passport.addAccount("carol", "secret1", Ask.PROXY);
        LoginActivity a = login("carol", "secret1");
        // With Ask.PROXY, LoginActivity starts SapiLoginProxyActivity for a result. This intent is
        // reused below to build that activity and to return its result.
        Intent proxy = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(SapiLoginProxyActivity.class.getName(), proxy.getComponent().getClassName());
        SapiLoginProxyActivity p = Robolectric.buildActivity(SapiLoginProxyActivity.class, proxy).setup().get();
        // Advances the main looper by 60 ms so the proxy's delayed work runs and it finishes with
        // RESULT_OK.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60));
        assertTrue(p.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(p).getResultCode());
        // The proxy's result is not routed to LoginActivity on its own; receiveResult delivers it
        // directly.
        shadowOf(a).receiveResult(proxy, Activity.RESULT_OK, null);
        assertTrue(a.isFinishing());
        assertEquals(0, code());
        // Clearing the active network makes the second proxy start offline, where only its back
        // button is checked.
        shadowOf((ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        p = Robolectric.buildActivity(SapiLoginProxyActivity.class, proxy).setup().get();
        v(p, "bdp_paycenter_btn_back").performClick();
        assertTrue(p.isFinishing());
    }

    /** Saved accounts fill the list; select, one-tap login and delete; a picked saved login is the passport's session again, an unknown one is refused. */
    @Test
    public void savedAccounts() {
        passport.addAccount("dora", "secret1", Ask.NONE);
        // A successful login saves dora, so the next screen lists her as one history row and
        // prefills the account.
        login("dora", "secret1");
        LoginActivity a = open(ConcertActivity.ACTION_LOGIN);
        LinearLayout history = v(a, "linHistory");
        assertEquals(1, history.getChildCount());
        assertEquals("dora", ((EditText) v(a, "edtAccount")).getText().toString());
        // Logs in with the prefilled saved account without typing a password.
        v(a, "btnLogin").performClick();
        assertEquals(0, code());

        a = open(ConcertActivity.ACTION_LOGIN);
        v(a, "txtCreateAccount").performClick();
        assertEquals(0, code());

        a = open(ConcertActivity.ACTION_LOGIN);
        // The account field is emptied before the arrow opens the history list.
        type(a, "edtAccount", "");
        v(a, "imgArrow").performClick();
        history = v(a, "linHistory");
        ((LinearLayout) history.getChildAt(0)).getChildAt(0).performClick();
        assertEquals("dora", ((EditText) v(a, "edtAccount")).getText().toString());
        assertEquals(View.GONE, history.getVisibility());
        v(a, "imgArrow").performClick();
        ((LinearLayout) history.getChildAt(0)).getChildAt(1).performClick();
        // After the only saved account is deleted, the arrow hides and the field clears, and a
        // fresh screen lists nothing.
        assertEquals(View.GONE, v(a, "imgArrow").getVisibility());
        assertEquals("", ((EditText) v(a, "edtAccount")).getText().toString());
        a = open(ConcertActivity.ACTION_LOGIN);
        assertEquals(0, ((LinearLayout) v(a, "linHistory")).getChildCount());

        // dora logs in again and binds a phone, then gil logs in, leaving two saved rows and gil's
        // session.
        passport.addAccount("gil", "secret1", Ask.NONE);
        login("dora", "secret1");
        // ActionRunner runs send-code and bind-phone directly with no-op callbacks; the bound code
        // is the one the passport last sent.
        ActionRunner.sendCode(a, "13900000002", (c, m, d) -> { });
        ActionRunner.bindPhone(a, false, "13900000002", passport.lastCodeSentTo("13900000002"), (c, m, d) -> { });
        login("gil", "secret1");
        a = open(ConcertActivity.ACTION_LOGIN);
        v(a, "imgArrow").performClick();
        ((LinearLayout) ((LinearLayout) v(a, "linHistory")).getChildAt(1)).getChildAt(0).performClick();
        v(a, "btnLogin").performClick();
        assertEquals(0, code());
        assertEquals("dora", SapiAccountManager.getInstance().getSession().username);
        assertTrue(AccountHelper.getInstance().hasBindPhone(a));

        // A saved gil entry with an unknown token is refused at login. The screen stays open and
        // the session is still dora's.
        ActionRunner.save(a, new Account("gil", "1", 0, new Account.Token("t", "unknown")));
        a = open(ConcertActivity.ACTION_LOGIN);
        v(a, "btnLogin").performClick();
        assertFalse(a.isFinishing());
        assertEquals("dora", SapiAccountManager.getInstance().getSession().username);
    }

    /** The one-key register button registers and logs in. */
    @Test
    public void oneKeyRegister() {
        LoginActivity a = open(ConcertActivity.ACTION_LOGIN);
        // No account is seeded; one-key register needs no input.
        v(a, "btnOneKeyRegister").performClick();
        assertTrue(a.isFinishing());
        assertEquals(0, code());
    }

    /** Short password refused, captcha asked, taken name offers suggestions, then login. */
    @Test
    public void register() {
        passport.addAccount("erin", "secret1", Ask.NONE);
        LoginActivity a = open(ConcertActivity.ACTION_REGISTER);
        type(a, "edtAccount", "erin");
        // Five characters keep register disabled; six enable it.
        type(a, "edtPass", "12345");
        assertFalse(v(a, "btnRegister").isEnabled());
        type(a, "edtPass", "123456");
        // The first attempt asks for a captcha, and register stays disabled until the captcha is
        // typed.
        v(a, "btnRegister").performClick();
        assertEquals(View.VISIBLE, v(a, "linVerifycode").getVisibility());
        assertFalse(v(a, "btnRegister").isEnabled());
        type(a, "edtVerifycode", captcha());
        v(a, "btnRegister").performClick();
        // erin is taken, so a list of suggested names appears. Picking item 0 fills erin1 into the
        // account field.
        AlertDialog names = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(names).clickOnItem(0);
        assertEquals("erin1", ((EditText) v(a, "edtAccount")).getText().toString());
        v(a, "btnRegister").performClick();
        assertTrue(a.isFinishing());
        assertEquals(0, code());
    }

    /** Opens the 91 login view from the login panel and taps a third-party icon. */
    private Intent thirdParty(LoginActivity a) {
        // The icon's click starts ThirdPartyLoginActivity for a result, and that intent is
        // returned. Callers click btnOtherLogin91 before this.
        v(a, "imgQqLogin").performClick();
        return shadowOf(a).getNextStartedActivityForResult().intent;
    }

    /**
     * Clicks the icon again, then delivers a RESULT_OK intent carrying the code and data without
     * running the activity.
     */
    private void thirdPartyResult(LoginActivity a, int code, Parcelable data) {
        Intent result = new Intent().putExtra(ThirdPartyLoginActivity.EXTRA_RESULT_CODE, code)
                .putExtra(ThirdPartyLoginActivity.EXTRA_RESULT_DATA, data);
        shadowOf(a).receiveResult(thirdParty(a), Activity.RESULT_OK, result);
    }

    /** The 91 view logs in and offers saved accounts; a third-party redirect logs in; 37100/37101/37103 branch. */
    @Test
    public void accountLoginViewAndThirdParty() {
        passport.addAccount("jay", "secret1", Ask.NONE);
        LoginActivity a = open(ConcertActivity.ACTION_LOGIN);
        // The 91 view offers account, password and login views under the same resource names used
        // below.
        v(a, "btnOtherLogin91").performClick();
        type(a, "edtAccount", "jay");
        type(a, "edtPass", "bad");
        v(a, "btnLogin").performClick();
        assertEquals("account or password wrong", ShadowToast.getTextOfLatestToast());
        type(a, "edtPass", "secret1");
        v(a, "btnLogin").performClick();
        assertEquals(0, code());

        a = open(ConcertActivity.ACTION_LOGIN);
        v(a, "btnOtherLogin91").performClick();
        // The saved jay account is prefilled and is the only history row in this view too.
        assertEquals("jay", ((EditText) v(a, "edtAccount")).getText().toString());
        assertEquals(1, ((LinearLayout) v(a, "linHistory")).getChildCount());
        v(a, "btnLogin").performClick();
        assertEquals(0, code());

        a = open(ConcertActivity.ACTION_LOGIN);
        v(a, "btnOtherLogin91").performClick();
        Intent oauth = thirdParty(a);
        ThirdPartyLoginActivity page = Robolectric.buildActivity(ThirdPartyLoginActivity.class, oauth).setup().get();
        // The WebView is reached as the first child of the first child of the content view, so a
        // layout change there breaks this path.
        WebView web = (WebView) ((android.view.ViewGroup) ((android.view.ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        // Calling onPageStarted with the URL from ThirdPartyOAuth.redirectFor("5", "kim") makes
        // the page finish with a result.
        shadowOf(web).getWebViewClient().onPageStarted(web, ThirdPartyOAuth.redirectFor("5", "kim"), null);
        assertTrue(page.isFinishing());
        shadowOf(a).receiveResult(oauth, Activity.RESULT_OK, shadowOf(page).getResultIntent());
        assertEquals(0, code());
        String openId = SapiAccountManager.getInstance().getSession().username;
        // The session name is an open id that starts with "5_", matching the first argument to
        // redirectFor.
        assertTrue(openId.startsWith("5_"));

        a = open(ConcertActivity.ACTION_LOGIN);
        v(a, "btnOtherLogin91").performClick();
        // The third-party login is saved and prefilled as well, and logging in with it restores
        // the same open id.
        assertEquals(openId, ((EditText) v(a, "edtAccount")).getText().toString());
        v(a, "btnLogin").performClick();
        assertEquals(0, code());
        assertEquals(openId, SapiAccountManager.getInstance().getSession().username);

        a = open(ConcertActivity.ACTION_LOGIN);
        v(a, "btnOtherLogin91").performClick();
        // 37100 shows the data's message in an alert, 37101 shows a fixed disabled-account alert
        // and 37103 shows an inline notice; the screen stays open after all three.
        thirdPartyResult(a, 37100, new ThirdPartyTokenInfo("token refused"));
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("token refused"));
        thirdPartyResult(a, 37101, new ThirdPartyTokenInfo("x"));
        assertEquals("该帐号已被禁用", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        thirdPartyResult(a, 37103, null);
        assertTrue(shows(a.getWindow().getDecorView(), "请到平台网站完善帐号信息后再登录"));
        assertFalse(a.isFinishing());
    }

    /** The pay center shows amount and cards, pay answers unpaid, rotation keeps the cards, card manage reloads them, exit closes. */
    @Test
    public void payCenter() {
        // One card saved before the screen opens gives one row in the card chooser.
        CardPayService.addCard("6222000011112222");
        PayOrderInfo order = new PayOrderInfo();
        // 600 cents must display as 6.00 yuan.
        order.setTotalPriceCent(600);
        ActivityController<LoginActivity> c = start(ConcertActivity.ACTION_PAY, order);
        LoginActivity a = c.get();
        assertEquals("支付金额：6.00元", ((TextView) v(a, "txt_pay_money")).getText().toString());
        assertEquals(1, ((BankCardChooseLayout) v(a, "cccl_choose")).getChildCount());
        v(a, "btn_pay").performClick();
        // Idles the main looper so the pay reply arrives. Its PromptDialog is dismissed so later
        // dialog lookups find the next one.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof PromptDialog);
        ShadowDialog.getLatestDialog().dismiss();

        // Switches to landscape and applies the change. Views are still read from a, the landscape
        // card-manage button must show, and the card count stays one.
        RuntimeEnvironment.setQualifiers("+land");
        c.configurationChange();
        assertTrue(v(a, "btn_layout_land_card_manage").isShown());
        assertEquals(1, ((BankCardChooseLayout) v(a, "cccl_choose")).getChildCount());
        // A card added after loading shows only once card manage reloads the list, giving two
        // rows.
        CardPayService.addCard("6222000033334444");
        v(a, "btn_layout_land_card_manage").performClick();
        assertEquals(2, ((BankCardChooseLayout) v(a, "cccl_choose")).getChildCount());

        // Closing asks for confirmation, and confirming finishes with CardPayService.UNPAID after
        // the unpaid answer.
        v(a, "bdp_paycenter_iv_close").performClick();
        ((ConfirmDialog) ShadowDialog.getLatestDialog()).positiveButton.performClick();
        assertTrue(a.isFinishing());
        assertEquals(CardPayService.UNPAID, code());
    }

    /**
     * True only when a TextView with exactly this text exists under v and isShown holds for it,
     * which requires it and all its ancestors to be visible.
     */
    private static boolean shows(View v, String text) {
        View found = find(v, text);
        return found != null && found.isShown();
    }

    /**
     * Searches depth first in child order for the first TextView whose text equals the string.
     * Buttons count, being TextViews, which is how the OK button is found.
     */
    private static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                View found = find(((android.view.ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * manage selects the bound-phone management flow over first-time binding. Either way the
     * application starts an activity, which is read from its shadow and built as a LoginActivity.
     */
    private LoginActivity bindPhoneScreen(boolean manage) {
        if (manage) {
            AccountHelper.getInstance().manageBoundPhone(RuntimeEnvironment.getApplication());
        } else {
            AccountHelper.getInstance().bindPhone(RuntimeEnvironment.getApplication());
        }
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(LoginActivity.class, next).setup().get();
    }

    /** An empty phone is refused; a code is sent, counts down, binds; then the bound phone is checked and a new one bound. */
    @Test
    public void bindPhone() {
        passport.addAccount("fay", "secret1", Ask.NONE);
        login("fay", "secret1");
        LoginActivity a = bindPhoneScreen(false);
        // With an empty phone field, get-code toasts and stays enabled.
        v(a, "btnGetVerifycode").performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        assertTrue(v(a, "btnGetVerifycode").isEnabled());
        type(a, "edtPhoneNo", "13900000001");
        v(a, "btnGetVerifycode").performClick();
        assertEquals(View.VISIBLE, v(a, "txtSentTip").getVisibility());
        // One second after sending, the button reads 59 seconds, so the countdown starts from 60.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("59秒后重新获取", ((TextView) v(a, "btnGetVerifycode")).getText().toString());
        type(a, "edtVerifycode", passport.lastCodeSentTo("13900000001"));
        v(a, "btnSubmit").performClick();
        // The bound phone shows masked: 13900000001 becomes 139****0001, keeping the first three
        // and last four digits.
        assertTrue(shows(a.getWindow().getDecorView(), "139****0001"));
        assertTrue(AccountHelper.getInstance().hasBindPhone(a));

        a = bindPhoneScreen(true);
        // The management flow first verifies the old phone under this title.
        assertEquals("验证原手机", ((TextView) v(a, "txtTitle")).getText().toString());
        type(a, "edtPhoneNo", "13900000001");
        v(a, "btnGetVerifycode").performClick();
        type(a, "edtVerifycode", passport.lastCodeSentTo("13900000001"));
        v(a, "btnSubmit").performClick();
        assertTrue(shows(a.getWindow().getDecorView(), "原手机验证成功"));
        // Clicking OK on the success notice moves on to binding the new number.
        find(a.getWindow().getDecorView(), a.getString(android.R.string.ok)).performClick();
        type(a, "edtPhoneNo", "13900000003");
        v(a, "btnGetVerifycode").performClick();
        type(a, "edtVerifycode", passport.lastCodeSentTo("13900000003"));
        v(a, "btnSubmit").performClick();
        assertEquals("13900000003", passport.getBoundPhone());
    }

    /**
     * Single slot written by guestScreen's callback. MIN_VALUE means the callback has not run
     * since the last guestScreen call.
     */
    private final int[] upgraded = {Integer.MIN_VALUE};

    private LoginActivity upgradeScreen() {
        return guestScreen(true);
    }

    /** A guest's screen, opened from a game Activity: upgrade, or bind a phone or mail. */
    private LoginActivity guestScreen(boolean upgrade) {
        upgraded[0] = Integer.MIN_VALUE;
        // AccountManager starts LoginActivity from this host. The started intent is read from the
        // host's shadow and built into the returned screen.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ResultCallback<LoginResultData> cb = new ResultCallback<LoginResultData>() {
            public void onResult(int code, String desc, LoginResultData data) { upgraded[0] = code; }
        };
        if (upgrade) {
            AccountManager.getInstance().upgrade(host, cb);
        } else {
            AccountManager.getInstance().bindVisitor(host, cb);
        }
        return Robolectric.buildActivity(LoginActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
    }

    /** The login tab, the register tab and fast upgrade each end in a platform login. */
    @Test
    public void guestUpgrade() {
        passport.addAccount("gus", "secret1", Ask.NONE);
        LoginActivity a = upgradeScreen();
        type(a, "edtAccount", "gus");
        type(a, "edtPass", "secret1");
        v(a, "btnSubmit").performClick();
        assertTrue(a.isFinishing());
        // This 0 comes from the upgrade callback, not from ConcertActivity, which guestScreen
        // never starts.
        assertEquals(0, upgraded[0]);

        a = upgradeScreen();
        v(a, "imgShowPwd").performClick();
        v(a, "imgShowPwd").performClick();
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, ((EditText) v(a, "edtPass")).getInputType());
        // The register tab asks for a captcha on the first submit, and the second submit completes
        // the upgrade.
        v(a, "txtTabRegister").performClick();
        type(a, "edtAccount", "hal");
        type(a, "edtPass", "secret1");
        v(a, "btnSubmit").performClick();
        type(a, "edtVerifycode", captcha());
        v(a, "btnSubmit").performClick();
        assertEquals(0, upgraded[0]);

        a = upgradeScreen();
        // Fast upgrade needs no input and finishes at once.
        v(a, "txtFastUpgrade").performClick();
        assertTrue(a.isFinishing());
        assertEquals(0, upgraded[0]);
    }

    /** The account is checked, a code goes by SMS or mail, and the mail is bound and signs in. */
    @Test
    public void bindNonBaiduAccount() {
        passport.addAccount("ivy", "secret1", Ask.NONE);
        login("ivy", "secret1");
        LoginActivity a = guestScreen(false);
        // The account field takes a phone or a mail address. Other text is refused by toast, a
        // phone gets the code by SMS and a mail address by mail.
        type(a, "edtAccount", "not an account");
        v(a, "txtGetVerifycode").performClick();
        assertEquals("请输入正确的手机号或邮箱", ShadowToast.getTextOfLatestToast());
        type(a, "edtAccount", "13700000002");
        v(a, "txtGetVerifycode").performClick();
        assertEquals("验证码已通过短信发送", ((TextView) v(a, "txtSentTip")).getText().toString());
        type(a, "edtAccount", "ivy@example.com");
        assertTrue(v(a, "txtGetVerifycode").isEnabled());
        v(a, "txtGetVerifycode").performClick();
        assertEquals("验证码已发送到邮箱", ((TextView) v(a, "txtSentTip")).getText().toString());
        v(a, "txtLoginMail").performClick();
        // The mail button starts an activity whose EXTRA_INTENT holds an intent selecting an email
        // app by category.
        Intent mail = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(mail.getSelector().hasCategory(Intent.CATEGORY_APP_EMAIL));
        type(a, "edtPassword", "secret2");
        type(a, "edtVerifycode", passport.lastCodeSentTo("ivy@example.com"));
        // Completing binds the mail with the new password, which is why the mail address and
        // secret2 then log in through the normal screen.
        v(a, "btnComplete").performClick();
        assertEquals(0, upgraded[0]);
        login("ivy@example.com", "secret2");
        assertEquals(0, code());
    }

    /** The saved-account placeholder: 12 characters even for a 1-character name; an edit drops the tag. */
    @Test
    public void placeholderTag() {
        passport.addAccount("x", "secret1", Ask.NONE);
        login("x", "secret1");
        LoginActivity a = open(ConcertActivity.ACTION_LOGIN);
        EditText pass = v(a, "edtPass");
        assertEquals(12, pass.getText().length());
        // The tag is EncodeUtil.encode of the name bytes, here those of "x". Setting new text
        // clears it, so the typed text is sent as a real password and fails.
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
        // A ViewControllerManager over a bare FrameLayout and a ViewController with no view are
        // enough to host a LoginPanel. The listener records the code passed on.
        ViewControllerManager mgr = new ViewControllerManager(act, new FrameLayout(act));
        mgr.setResultListener(new ViewControllerManager.ResultListener() {
            public void onResult(int c, String desc, Object data) { got[0] = c; }
        });
        ViewController vc = new ViewController(mgr) {
            protected View onCreateView(Activity activity) { return null; }
            protected void onInitView(Activity activity, View view) { }
        };
        SessionLoginCallback adapter = new SessionLoginCallback(new LoginPanel(vc, false));
        // SessionLoginCallback is driven directly with codes 95, 7 and 0 in turn. Only 0 finishes
        // act, and the listener's last value is 0.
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
        LoginActivity a = open(ConcertActivity.ACTION_LOGIN);
        View login = v(a, "btnLogin");
        assertFalse(login.isEnabled());
        type(a, "edtAccount", "someone");
        assertFalse(login.isEnabled());
        type(a, "edtPass", "pw");
        assertTrue(login.isEnabled());
        // Shows the captcha row by hand, then retypes the password so the enable check runs again
        // with the code still empty.
        v(a, "linVerifycode").setVisibility(View.VISIBLE);
        type(a, "edtPass", "pw2");
        assertFalse(login.isEnabled());
    }
}

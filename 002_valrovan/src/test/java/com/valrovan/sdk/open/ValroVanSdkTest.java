package com.valrovan.sdk.open;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.baidu.gamesdk.BDGameSDK;
import com.valrovan.official.OfficialTestBase;
import com.valrovan.official.activity.IndexActivity;
import com.valrovan.official.activity.PyActivity;
import com.valrovan.official.core.AppState;
import com.valrovan.sdk.Fusion;
import com.valrovan.sdk.core.FusionSdkContext;
import com.valrovan.sdk.init.UpdateManager;
import com.valrovan.sdk.vo.AppInfo;
import com.valrovan.sdk.vo.GameRoleBean;
import com.valrovan.sdk.vo.PayResult;
import com.valrovan.stub.FusionRoutes;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The jobs through ValroVanSdk, repackaged, with the server routing login and pay to the Baidu channel,
 * else to the official channel (whose state the base class resets and whose server it points at the stand-in).
 */
@RunWith(RobolectricTestRunner.class)
public class ValroVanSdkTest extends OfficialTestBase {

    private Activity activity;
    private ValroVanSdk sdk;
    private List<String> calls;

    @Before
    public void setUp() throws Exception {
        FusionSdkContext.loginResult = null;
        FusionSdkContext.updateResponse = null;
        UpdateManager.getInstance().setListener(null);
        Fusion.server();
        FusionRoutes.settings.openLogin = true;
        FusionRoutes.settings.openPay = true;
        activity = Fusion.activity();
        sdk = ValroVanSdk.getInstance(activity);
        sdk.onCreate(activity);
        calls = Fusion.userCalls();
    }

    @After
    public void tearDown() {
        FusionRoutes.settings.openLogin = false;
        FusionRoutes.settings.openPay = false;
        BDGameSDK.setPaid(false);
        FusionRoutes.settings.acquireAuth = 1;
        FusionRoutes.settings.latestVersion = "";
        FusionRoutes.settings.forcedUpdate = false;
    }

    private List<String> init() throws InterruptedException {
        return init((AppInfo) null);
    }

    private List<String> init(AppInfo appInfo) throws InterruptedException {
        final List<String> result = new CopyOnWriteArrayList<>();
        sdk.valroVanInit(activity, appInfo, new CallbackHandler.OnInitListener() {
            public void onSuccess() {
                result.add("ok");
            }

            public void onFailure(int errorCode, String msg) {
                result.add("fail " + errorCode);
            }
        });
        Fusion.until(() -> !result.isEmpty());
        return result;
    }

    private List<String> charge(long amount) throws InterruptedException {
        final List<String> result = new CopyOnWriteArrayList<>();
        sdk.valroVanCharge(activity, "cp9", "gem", amount, "s1", "hero", "10", false, "x", new CallbackHandler.OnChargeListener() {
            public void onSuccess(PayResult r) {
                result.add(r.getPayIdentify() + " " + r.getAmount());
            }

            public void onFailure(int errorCode, String msg) {
                result.add("fail " + errorCode);
            }
        });
        Fusion.until(() -> !result.isEmpty());
        return result;
    }

    /** The assets make the SDK repackaged; the version in the APK comment replaces ln_fusion_ver. */
    @Test
    public void getInstanceReadsAssetsAndApkComment() throws Exception {
        File apk = File.createTempFile("game", ".apk");
        String marker = "Valrovan#@!", version = "2.3.4";
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("a"));
            zip.closeEntry();
            zip.setComment(" " + version + " " + (char) version.length() + marker);
        }
        activity.getApplicationInfo().sourceDir = apk.getPath();
        Fusion.newSdk(activity);
        assertTrue(ValroVanSdk.isRepackage);
        assertEquals(version, FusionSdkContext.fusionVer);
        assertEquals("cn", FusionSdkContext.host);
        assertEquals("baidu", sdk.getChannelLabel(activity));
        assertEquals("1.0.0", FusionSdkContext.verGame);
    }

    /** Repackaged: the fusion init, then the channel the server names. */
    @Test
    public void initRunsFusionThenChannel() throws Exception {
        assertEquals("[ok]", init().toString());
        assertTrue(FusionSdkContext.initResult.isOpenLogin());
    }

    @Test
    public void initRefusedByTheServerFails() throws Exception {
        FusionSdkContext.fusionAppKey = "wrong";
        try {
            assertEquals("[fail 1001]", init().toString());
        } finally {
            FusionSdkContext.fusionAppKey = "fusion_demo_key";
        }
    }

    /** Login before init runs the init first, then the Baidu login and /sdk/user/login. */
    @Test
    public void loginInitsThenLogsInThroughTheChannel() throws Exception {
        sdk.valroVanLogin(activity);
        Fusion.until(() -> !calls.isEmpty());
        assertTrue(calls.get(0), calls.get(0).startsWith("login baidu_" + BDGameSDK.getLoginUid()));
        assertNotNull(FusionSdkContext.loginResult);
    }

    /** At login, a normal update shows its dialog and the login goes on; a forced one toasts and stops it. */
    @Test
    public void loginWaitsForTheUpdateCheck() throws Exception {
        FusionRoutes.settings.latestVersion = "2.0.0";
        sdk.valroVanLogin(activity);
        Fusion.until(() -> !calls.isEmpty());
        String uid = BDGameSDK.getLoginUid();
        FusionRoutes.settings.forcedUpdate = true;
        FusionSdkContext.updateResponse = null;
        sdk.valroVanLogin(activity);
        Fusion.until(() -> com.valrovan.sdk.core.ApiConfig.StringRes.forceUpdate.equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        assertEquals(uid, BDGameSDK.getLoginUid());
    }

    /** An order from the server, paid on the Baidu channel (unpaid fails); -104 before init; a refused order fails. */
    @Test
    public void chargeOrdersThenPays() throws Exception {
        assertEquals("[fail -104]", charge(600).toString());
        init();
        sdk.valroVanLogin(activity);
        Fusion.until(() -> !calls.isEmpty());
        assertEquals("[fail -203]", charge(600).toString());
        BDGameSDK.setPaid(true);
        assertEquals("[baidu 600]", charge(600).toString());
        assertEquals("[fail 2001]", charge(0).toString());
    }

    /** Lifecycle calls do not log out; logout does. */
    @Test
    public void lifecycleThenLogout() throws Exception {
        init();
        sdk.valroVanLogin(activity);
        Fusion.until(() -> !calls.isEmpty());
        sdk.onStart(activity);
        sdk.onResume(activity);
        sdk.onPause(activity);
        sdk.onRestart(activity);
        assertEquals(calls.toString(), 1, calls.size());
        sdk.valroVanLogout(activity);
        assertEquals("logout", calls.get(1));
        await(() -> !org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
    }

    /** Exit goes to the Baidu channel when it logs in, else through the exit popup to the official channel. */
    @Test
    public void exitReachesTheChannel() throws Exception {
        final List<String> exits = new CopyOnWriteArrayList<>();
        CallbackHandler.OnExitListener listener = new CallbackHandler.OnExitListener() {
            public void onGameExit() {
                exits.add("game");
            }

            public void onChannelExit() {
                exits.add("channel");
            }
        };
        sdk.ValroVanExit(activity, listener);
        Fusion.until(() -> org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog() != null);
        org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        init();
        sdk.ValroVanExit(activity, listener);
        Fusion.until(() -> exits.size() == 2);
        assertEquals("[game, channel]", exits.toString());
    }

    /** A type-3 role is posted and starts the heartbeat; onStop pauses it and onStart resumes it. */
    @Test
    public void roleStartsHeartbeat() throws Exception {
        init();
        GameRoleBean role = new GameRoleBean();
        role.setRoleid("r9");
        role.setServer_id("s9");
        role.setType("3");
        sdk.setRoleData(activity, role);
        Fusion.until(() -> FusionRoutes.roles.containsKey("s9/r9"));
        sdk.onStop(activity);
        ShadowLooper.idleMainLooper(120, TimeUnit.SECONDS);
        assertTrue(!FusionRoutes.online.containsKey("s9/r9"));
        sdk.onStart(activity);
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        Fusion.until(() -> FusionRoutes.online.containsKey("s9/r9"));
        sdk.onDestroy(activity);
    }

    /** Without acquire_auth (and after a Baidu login) the page opens as given; the channel label and another method are invoked. */
    @Test
    public void openWebAndInvokeMethod() throws Exception {
        FusionRoutes.settings.acquireAuth = 0;
        sdk.valroVanLogin(activity);
        Fusion.until(() -> !calls.isEmpty());
        sdk.valrovanOpenWeb(activity, "http://help.example/kf");
        Fusion.until(() -> org.robolectric.Shadows.shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals("http://help.example/kf", org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity().getStringExtra("url"));
        assertEquals("baidu", sdk.valroVanInvokeMethod(activity, "getChannelLabel", "{}"));
        assertEquals(null, sdk.valroVanInvokeMethod(activity, "other", "{}"));
    }

    /** Logs in as a new guest on the official index screen that the login opened; returns the game's login line. */
    private String officialGuestLogin() throws InterruptedException {
        sdk.valroVanLogin(activity);
        click(next(activity, IndexActivity.class), "ln4_index_guest_btn");
        Fusion.until(() -> !calls.isEmpty());
        return calls.get(0);
    }

    /**
     * Init, login, charge, logout, open web and lifecycle through the official channel (the server
     * opens neither Baidu login nor pay): its init (refused without the official app id), login
     * ending in /sdk/user/login, lifecycle, the redirected page, the server's order paid on the
     * official screens, logout.
     */
    @Test
    public void officialChannelJobs() throws Exception {
        FusionRoutes.settings.openLogin = false;
        FusionRoutes.settings.openPay = false;
        String appId = (String) sdk.mParamProperties.remove("ln_appid");
        assertTrue(init().get(0).startsWith("fail "));
        sdk.mParamProperties.put("ln_appid", appId);
        assertEquals("[ok]", init().toString());
        assertTrue(AppState.isSdkStateReady());

        String login = officialGuestLogin();
        assertEquals("login " + AppState.userBean.getAccount() + " " + FusionSdkContext.unionUid, login);
        sdk.onStart(activity);
        sdk.onResume(activity);
        sdk.onPause(activity);
        sdk.onRestart(activity);
        assertEquals(1, calls.size());

        sdk.valrovanOpenWeb(activity, "http://help.example/kf");
        Fusion.until(() -> org.robolectric.Shadows.shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals("http://help.example/kf?ticket=" + FusionSdkContext.initResult.getAccessToken(),
                org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity().getStringExtra("url"));

        final List<String> paid = new CopyOnWriteArrayList<>();
        sdk.valroVanCharge(activity, "cp9", "gem", 600, "s1", "hero", "10", false, "x", new CallbackHandler.OnChargeListener() {
            public void onSuccess(PayResult r) {
                paid.add("paid");
            }

            public void onFailure(int errorCode, String msg) {
                paid.add("fail " + errorCode);
            }
        });
        PyActivity py = next(activity, PyActivity.class);
        assertTrue(FusionRoutes.orders.containsKey(py.getIntent().getStringExtra("orderId")));
        await(() -> ((android.widget.LinearLayout) view(py, "ln4_py_scroll_layout")).getChildCount() == 3);
        click(py, "ln4_py_close_btn");
        Fusion.until(() -> !paid.isEmpty());
        assertEquals("[fail -102]", paid.toString());

        sdk.valroVanLogout(activity);
        assertEquals("logout", calls.get(1));
        await(() -> !org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
    }

    /** Not repackaged: the official init with the game's app info, and its login straight to the game. */
    @Test
    public void notRepackagedUsesTheOfficialApi() throws Exception {
        ValroVanSdk.isRepackage = false;
        try {
            AppInfo info = new AppInfo();
            info.setAppId("app1");
            info.setAppSeceret("secret");
            assertEquals("[ok]", init(info).toString());
            String login = officialGuestLogin();
            assertEquals("login " + AppState.userBean.getAccount() + " " + AppState.userBean.getUnion_uid(), login);
            assertNull(FusionSdkContext.loginResult);
        } finally {
            ValroVanSdk.isRepackage = true;
        }
    }
}

package com.valrovan.sdk.open;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.baidu.gamesdk.BDGameSDK;
import com.valrovan.sdk.Fusion;
import com.valrovan.sdk.core.FusionSdkContext;
import com.valrovan.sdk.vo.GameRoleBean;
import com.valrovan.sdk.vo.PayResult;
import com.valrovan.stub.FusionRoutes;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** The jobs through ValroVanSdk, repackaged, with the server routing login and pay to the Baidu channel. */
@RunWith(RobolectricTestRunner.class)
public class ValroVanSdkTest {

    private Activity activity;
    private ValroVanSdk sdk;
    private List<String> calls;

    @Before
    public void setUp() throws Exception {
        java.lang.reflect.Field instance = ValroVanSdk.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        FusionSdkContext.initResult = null;
        Fusion.server();
        FusionRoutes.settings.openLogin = true;
        FusionRoutes.settings.openPay = true;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        sdk = ValroVanSdk.getInstance(activity);
        sdk.onCreate(activity);
        calls = Fusion.userCalls();
    }

    @After
    public void tearDown() {
        FusionRoutes.settings.openLogin = false;
        FusionRoutes.settings.openPay = false;
        BDGameSDK.setPaid(false);
    }

    private List<String> init() throws InterruptedException {
        final List<String> result = new CopyOnWriteArrayList<>();
        sdk.valroVanInit(activity, null, new CallbackHandler.OnInitListener() {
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

    /** F1: the assets make the SDK repackaged; the version in the APK comment replaces ln_fusion_ver. */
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
        java.lang.reflect.Field instance = ValroVanSdk.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        ValroVanSdk.getInstance(activity);
        assertTrue(ValroVanSdk.isRepackage);
        assertEquals(version, FusionSdkContext.fusionVer);
        assertEquals("cn", FusionSdkContext.host);
        assertEquals("baidu", sdk.getChannelLabel(activity));
        assertEquals("1.0.0", FusionSdkContext.verGame);
    }

    /** F2 repackaged: the fusion init, then the channel the server names. */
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

    /** F3: login before init runs the init first, then the Baidu login and /sdk/user/login. */
    @Test
    public void loginInitsThenLogsInThroughTheChannel() throws Exception {
        sdk.valroVanLogin(activity);
        Fusion.until(() -> !calls.isEmpty());
        assertTrue(calls.get(0), calls.get(0).startsWith("login baidu_" + BDGameSDK.getLoginUid()));
        assertNotNull(FusionSdkContext.loginResult);
    }

    /** F4: an order from the server, paid on the channel; -104 before init; a refused order fails. */
    @Test
    public void chargeOrdersThenPays() throws Exception {
        assertEquals("[fail -104]", charge(600).toString());
        init();
        sdk.valroVanLogin(activity);
        Fusion.until(() -> !calls.isEmpty());
        BDGameSDK.setPaid(true);
        assertEquals("[baidu 600]", charge(600).toString());
        assertEquals("[fail 2001]", charge(0).toString());
    }

    /** F5, F13: lifecycle calls do not log out; logout does. */
    @Test
    public void lifecycleThenLogout() throws Exception {
        init();
        sdk.valroVanLogin(activity);
        Fusion.until(() -> !calls.isEmpty());
        sdk.onStart(activity);
        sdk.onResume(activity);
        sdk.onPause(activity);
        sdk.onRestart(activity);
        assertEquals(1, calls.size());
        sdk.valroVanLogout(activity);
        assertEquals("logout", calls.get(1));
    }

    /** F6: exit goes to the Baidu channel when it logs in, else through the exit popup to the official channel. */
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

    /** F7: a type-3 role is posted and starts the heartbeat; onStop pauses it and onStart resumes it. */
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

    /** F9: after a login through the Baidu channel the page opens as given; F10: the channel label and another method. */
    @Test
    public void openWebAndInvokeMethod() throws Exception {
        sdk.valroVanLogin(activity);
        Fusion.until(() -> !calls.isEmpty());
        sdk.valrovanOpenWeb(activity, "http://help.example/kf");
        Fusion.until(() -> org.robolectric.Shadows.shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals("http://help.example/kf", org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity().getStringExtra("url"));
        assertEquals("baidu", sdk.valroVanInvokeMethod(activity, "getChannelLabel", "{}"));
        assertEquals(null, sdk.valroVanInvokeMethod(activity, "other", "{}"));
    }
}

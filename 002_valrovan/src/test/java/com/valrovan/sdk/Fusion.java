package com.valrovan.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.valrovan.sdk.core.ApiConfig;
import com.valrovan.sdk.core.FusionSdkContext;
import com.valrovan.stub.StubServer;

import org.robolectric.Robolectric;

import java.util.List;
import java.util.function.BooleanSupplier;

/** Test helper: the stand-in server as the fusion API, the settings a repackaged app has, and waiting on the SDK's tasks. */
public class Fusion {

    public static StubServer server() {
        StubServer server = StubServer.start();
        List<ApiConfig.ApiServers.ServerAddress> servers = ApiConfig.ApiServers.getServers();
        servers.clear();
        servers.add(new ApiConfig.ApiServers.ServerAddress(server.url(), 5, ""));
        com.valrovan.stub.FusionRoutes.addApp("10001", "fusion_demo_key");
        return server;
    }

    /** An activity with FusionSdkContext filled from the assets by a new ValroVanSdk, not initialised yet. */
    public static Activity activity() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        newSdk(activity);
        FusionSdkContext.initResult = null;
        return activity;
    }

    /** A new ValroVanSdk for the activity, as the game's first call makes it. */
    public static com.valrovan.sdk.open.ValroVanSdk newSdk(Activity activity) throws Exception {
        java.lang.reflect.Field instance = com.valrovan.sdk.open.ValroVanSdk.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        return com.valrovan.sdk.open.ValroVanSdk.getInstance(activity);
    }

    /** The fusion init, as ValroVanSdk starts it; returns once the init result is stored. */
    public static void init(Activity activity) throws InterruptedException {
        com.valrovan.sdk.init.InitManager.getInstance(activity).init(activity, null);
        until(FusionSdkContext::isInitialized);
    }

    /** Records the user listener's callbacks as "login account uid", "fail code", "logout". */
    public static List<String> userCalls() {
        final List<String> calls = new java.util.concurrent.CopyOnWriteArrayList<>();
        com.valrovan.sdk.open.CallbackHandler.setOnUserListener(new com.valrovan.sdk.open.CallbackHandler.OnUserListener() {
            @Override
            public void onLoginSuccess(String account, String uuid, String loginToken) {
                calls.add("login " + account + " " + uuid);
            }

            @Override
            public void onLoginFailure(int errorCode, String msg) {
                calls.add("fail " + errorCode);
            }

            @Override
            public void onLogout() {
                calls.add("logout");
            }
        });
        return calls;
    }

    /** Runs the main looper until the condition holds (the SDK's HTTP tasks finish on it). */
    public static void until(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 600 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        if (!done.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }
}

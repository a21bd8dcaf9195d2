/*
 * Robolectric test that drives the example game through a full session against StubServer. It
 * points the server list at the stub and sets the channel options. It then runs init, login, the
 * role report, 60 seconds of heartbeat, a charge, closing the pay screen, logout and exit, and
 * ends with the channel host checks in PlatformHost. A step only takes effect once the main looper
 * runs, so settle is called after each one.
 */
package com.valrovan.example;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.valrovan.sdk.Fusion;
import com.valrovan.stub.FusionRoutes;
import com.valrovan.stub.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.TimeUnit;

/** Runs the example game under Robolectric against the stand-in server (see README). */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {

    /**
     * Sleeps 50 ms and idles the main looper 40 times, about two seconds, so replies from
     * background threads can post back and run.
     */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 40; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void run() throws Exception {
        // The settings that point the SDK at this machine, and the app as the server's operator created it.
        StubServer server = Fusion.server();
        // The list is cleared first, so the stub is the only server and every request goes to it.
        com.valrovan.official.core.ServerConfig.ServerList.getServers().clear();
        com.valrovan.official.core.ServerConfig.ServerList.getServers().add(
                new com.valrovan.official.core.ServerConfig.ServerList.ServerAddress(server.url(), 5, ""));
        // The operator's choice: log in through the Baidu channel, pay through the official one.
        FusionRoutes.settings.openLogin = true;
        FusionRoutes.settings.openPay = false;
        System.out.println("[host] stand-in server " + server.url());

        ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).setup();
        GameActivity game = controller.get();
        settle();
        game.login();
        settle();
        game.role();
        // Advances main-looper time by 60 seconds without waiting in real time, firing every
        // heartbeat tick due in that span.
        shadowOf(Looper.getMainLooper()).idleFor(60, TimeUnit.SECONDS);
        settle();
        GameActivity.print("online seconds reported: " + FusionRoutes.online);
        game.charge();
        settle();
        // The charge starts an activity instead of calling back; that intent carries the orderId
        // and is replayed into PyActivity.
        android.content.Intent pay = shadowOf(game).getNextStartedActivity();
        System.out.println("[host] official pay screen for order " + pay.getStringExtra("orderId") + ", the player closes it");
        android.app.Activity py = Robolectric.buildActivity(com.valrovan.official.activity.PyActivity.class, pay).setup().get();
        py.findViewById(py.getResources().getIdentifier("ln4_py_close_btn", "id", py.getPackageName())).performClick();
        settle();
        game.logout();
        game.exit();
        settle();
        // Takes the activity through pause, stop and destroy so that the SDK's lifecycle hooks
        // run.
        controller.pause().stop().destroy();
        PlatformHost.accounts();
        PlatformHost.panel();
    }
}

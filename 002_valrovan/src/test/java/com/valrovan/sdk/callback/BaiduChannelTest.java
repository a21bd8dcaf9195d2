package com.valrovan.sdk.callback;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.baidu.gamesdk.BDGameSDK;
import com.valrovan.sdk.Fusion;
import com.valrovan.sdk.open.CallbackHandler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;

/** The Baidu channel and a refused Baidu login, against the stand-in server and the BDGameSDK stand-in (the rest of the Baidu route is in ValroVanSdkTest). */
@RunWith(RobolectricTestRunner.class)
public class BaiduChannelTest {

    private Activity activity;
    private BaiduChannel channel;
    private List<String> calls;

    @Before
    public void setUp() throws Exception {
        Fusion.server();
        activity = Fusion.activity();
        Fusion.init(activity);
        calls = Fusion.userCalls();
        channel = new BaiduChannel();
        channel.onCreate(activity);
        assertEquals("[ok]", init(channel));
    }

    private String init(BaiduChannel channel) {
        final List<String> init = new CopyOnWriteArrayList<>();
        channel.init(activity, new Properties(), new CallbackHandler.OnInitListener() {
            @Override
            public void onSuccess() {
                init.add("ok");
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                init.add("fail " + errorCode);
            }
        });
        return init.toString();
    }

    @After
    public void tearDown() {
        BDGameSDK.setLoginCode(0);
    }

    private void login() throws InterruptedException {
        channel.login(activity);
        Fusion.until(() -> !calls.isEmpty());
    }

    /** Init reports the SDK's own init, which onCreate asks for; without it init fails. */
    @Test
    public void initWithoutTheSdkInitFails() {
        assertEquals("[fail -104]", init(new BaiduChannel()));
    }

    /** A login the platform refuses ends in -202. */
    @Test
    public void refusedLoginEndsInItsCode() throws Exception {
        BDGameSDK.setLoginCode(-7);
        login();
        assertEquals("[fail -202]", calls.toString());
    }

    /** The platform's account switch and session end log the user out. */
    @Test
    public void switchAccountAndSessionInvalidLogOut() throws Exception {
        login();
        BDGameSDK.switchAccount();
        BDGameSDK.invalidateSession();
        assertEquals("[logout, logout]", calls.subList(1, calls.size()).toString());
    }
}

package com.valrovan.sdk.callback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.baidu.gamesdk.BDGameSDK;
import com.google.gson.ln.JsonObject;
import com.valrovan.sdk.Fusion;
import com.valrovan.sdk.core.LoginListener;
import com.valrovan.sdk.dto.OrderResponse;
import com.valrovan.sdk.exception.ValroVanException;
import com.valrovan.sdk.init.ChargeManager;
import com.valrovan.sdk.open.CallbackHandler;
import com.valrovan.sdk.vo.PayResult;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;

/** F12 and the Baidu side of F3, F4, F13, against the stand-in server and the BDGameSDK stand-in. */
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
        final List<String> init = new CopyOnWriteArrayList<>();
        channel.init(activity, new Properties(), new CallbackHandler.OnInitListener() {
            @Override
            public void onSuccess() {
                init.add("ok");
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                init.add("fail");
            }
        });
        assertEquals("[ok]", init.toString());
    }

    @After
    public void tearDown() {
        BDGameSDK.setLoginCode(0);
        BDGameSDK.setPaid(false);
    }

    private void login() throws InterruptedException {
        channel.login(activity);
        Fusion.until(() -> !calls.isEmpty());
    }

    /** Baidu login, then /sdk/user/login, then the game's listener with the fusion account and union uid. */
    @Test
    public void loginEndsInFusionLogin() throws Exception {
        login();
        assertTrue(calls.get(0), calls.get(0).matches("login baidu_" + BDGameSDK.getLoginUid() + " \\d+"));
    }

    @Test
    public void refusedLoginEndsInItsCode() throws Exception {
        BDGameSDK.setLoginCode(-7);
        login();
        assertEquals("[fail -202]", calls.toString());
    }

    /** F13: resuming, pausing and restarting reach the Baidu hooks of those names and do not log out; logout does. */
    @Test
    public void lifecycleHooksKeepTheirNames() throws Exception {
        login();
        channel.onStart(activity);
        channel.onResume(activity);
        channel.onPause(activity);
        channel.onRestart(activity);
        assertEquals(1, calls.size());
        channel.logout(activity);
        assertEquals("logout", calls.get(1));
    }

    /** F12: the platform's account switch and session end log the user out. */
    @Test
    public void switchAccountAndSessionInvalidLogOut() throws Exception {
        login();
        BDGameSDK.switchAccount();
        BDGameSDK.invalidateSession();
        assertEquals("[logout, logout]", calls.subList(1, calls.size()).toString());
    }

    /** F4: the server's order goes to Baidu pay; unpaid fails with -203, paid reports the order's cents. */
    @Test
    public void chargePaysTheServerOrder() throws Exception {
        login();
        final JsonObject[] order = new JsonObject[1];
        ChargeManager.getInstance(activity).requestOrder(activity, 600, "ext1", "10", "cp1", "gem", "r1", "hero", "s1",
                new LoginListener<OrderResponse>() {
                    public void onStart() {
                    }

                    public void onComplete(OrderResponse bean) {
                        order[0] = bean.getData();
                    }

                    public void onError(ValroVanException e) {
                    }
                }, null);
        Fusion.until(() -> order[0] != null);
        order[0].addProperty("cp_goodName", "gem");
        final List<String> pay = new CopyOnWriteArrayList<>();
        CallbackHandler.OnChargeListener listener = new CallbackHandler.OnChargeListener() {
            public void onSuccess(PayResult r) {
                pay.add(r.getPayIdentify() + " " + r.getAmount());
            }

            public void onFailure(int errorCode, String msg) {
                pay.add("fail " + errorCode);
            }
        };
        channel.pay(activity, order[0], listener);
        BDGameSDK.setPaid(true);
        channel.pay(activity, order[0], listener);
        assertEquals("[fail -203, baidu 600]", pay.toString());
    }
}

package com.valrovan.sdk.open;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;

import com.valrovan.sdk.Fusion;
import com.valrovan.sdk.core.FusionSdkContext;
import com.valrovan.sdk.core.LoginListener;
import com.valrovan.sdk.dto.RediretUrlResponse;
import com.valrovan.sdk.exception.ValroVanException;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** F9's redirect and F10's compat callback. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoginApiTest {

    /** The server hands back the page with the session's ticket; an empty page is refused. */
    @Test
    public void redirectUrlAndItsError() throws Exception {
        Fusion.server();
        Activity activity = Fusion.activity();
        Fusion.init(activity);
        final List<String> results = new CopyOnWriteArrayList<>();
        LoginListener<RediretUrlResponse> listener = new LoginListener<RediretUrlResponse>() {
            public void onStart() {
            }

            public void onComplete(RediretUrlResponse bean) {
                results.add(bean.data.getUrl());
            }

            public void onError(ValroVanException e) {
                results.add("error " + e.getErrorCode());
            }
        };
        new LoginApi(activity).redirectUrl("o1", "http://help.example/kf?a=1", listener);
        Fusion.until(() -> results.size() == 1);
        new LoginApi(activity).redirectUrl("o1", "", listener);
        Fusion.until(() -> results.size() == 2);
        assertEquals("[http://help.example/kf?a=1&ticket=" + FusionSdkContext.initResult.getAccessToken() + ", error 1004]", results.toString());

        // The page opens in FloatWebViewActivity, as valrovanOpenWeb does with the redirect.
        com.valrovan.activity.FloatWebViewActivity.start(activity, results.get(0));
        Activity page = org.robolectric.Robolectric.buildActivity(com.valrovan.activity.FloatWebViewActivity.class,
                org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity()).setup().get();
        android.webkit.WebView web = page.findViewById(page.getResources().getIdentifier("ln_fusion_floatmenu_webView", "id", page.getPackageName()));
        assertEquals(results.get(0), org.robolectric.Shadows.shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void compatCallbackReachesTheListener() throws Exception {
        final List<String> params = new CopyOnWriteArrayList<>();
        CallbackHandler.setCompatListener(p -> {
            params.add(p);
            return "done";
        });
        Object result = CallbackHandler.compatCallback("baidu", "pay", "onPaid", new JSONObject().put("n", 1));
        JSONObject sent = new JSONObject(params.get(0));
        assertEquals("done", result);
        assertEquals("baidu pay onPaid 1", sent.getString("channel") + " " + sent.getString("interface") + " "
                + sent.getString("methodName") + " " + sent.getJSONObject("data").getInt("n"));
    }
}

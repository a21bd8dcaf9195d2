/*
 * Covers two pieces of the open package. The first is LoginApi.redirectUrl's refusal of an empty
 * page, followed by FloatWebViewActivity loading a url. The second is CallbackHandler's compat
 * callback handing a JSON parameter to a registered listener.
 */
package com.valrovan.sdk.open;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.valrovan.sdk.Fusion;
import com.valrovan.sdk.core.LoginListener;
import com.valrovan.sdk.dto.RediretUrlResponse;
import com.valrovan.sdk.exception.ValroVanException;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The open-web redirect's error and page, and the compat callback. */
@RunWith(RobolectricTestRunner.class)
public class LoginApiTest {

    /** An empty page is refused (the redirected page itself is opened in ValroVanSdkTest); FloatWebViewActivity loads its url. */
    @Test
    public void redirectErrorAndThePage() throws Exception {
        Fusion.server();
        Activity activity = Fusion.activity();
        Fusion.init(activity);
        final List<String> results = new CopyOnWriteArrayList<>();
        // The empty second argument is the page, which redirectUrl refuses with error 1004 instead
        // of calling onComplete.
        new LoginApi(activity).redirectUrl("o1", "", new LoginListener<RediretUrlResponse>() {
            public void onStart() {
            }

            public void onComplete(RediretUrlResponse bean) {
                results.add(bean.data.getUrl());
            }

            public void onError(ValroVanException e) {
                results.add("error " + e.getErrorCode());
            }
        });
        Fusion.until(() -> results.size() == 1);
        assertEquals("[error 1004]", results.toString());

        // start only records the launch intent, so the next line builds the activity from that
        // intent and runs its lifecycle.
        com.valrovan.activity.FloatWebViewActivity.start(activity, "http://help.example/kf");
        Activity page = org.robolectric.Robolectric.buildActivity(com.valrovan.activity.FloatWebViewActivity.class,
                org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity()).setup().get();
        // The WebView is looked up by resource name at run time through getIdentifier.
        android.webkit.WebView web = page.findViewById(page.getResources().getIdentifier("ln_fusion_floatmenu_webView", "id", page.getPackageName()));
        assertEquals("http://help.example/kf", org.robolectric.Shadows.shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void compatCallbackReachesTheListener() throws Exception {
        final List<String> params = new CopyOnWriteArrayList<>();
        // The listener returns "done", which compatCallback passes back as its own result.
        CallbackHandler.setCompatListener(p -> {
            params.add(p);
            return "done";
        });
        Object result = CallbackHandler.compatCallback("baidu", "pay", "onPaid", new JSONObject().put("n", 1));
        // compatCallback packs channel, interface, methodName and the data object into one JSON
        // string, as the checks below read it back.
        JSONObject sent = new JSONObject(params.get(0));
        assertEquals("done", result);
        assertEquals("baidu pay onPaid 1", sent.getString("channel") + " " + sent.getString("interface") + " "
                + sent.getString("methodName") + " " + sent.getJSONObject("data").getInt("n"));
    }
}

/*
 * Checks that InitManager.init stops when a required FusionSdkContext setting is absent. It
 * reports -109 with the matching message through the listener's onError and stores no init result.
 */
package com.valrovan.sdk.init;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.valrovan.sdk.Fusion;
import com.valrovan.sdk.core.ApiConfig;
import com.valrovan.sdk.core.FusionSdkContext;
import com.valrovan.sdk.core.LoginListener;
import com.valrovan.sdk.exception.ValroVanException;
import com.valrovan.sdk.vo.InitResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InitManagerTest {

    /** Each missing setting stops the init with -109 before any request. */
    @Test
    public void missingSettingsStopInit() throws Exception {
        Fusion.server();
        Activity activity = Fusion.activity();
        final List<String> errors = new ArrayList<>();
        LoginListener<InitResult> listener = new LoginListener<InitResult>() {
            public void onStart() {
            }

            public void onComplete(InitResult bean) {
            }

            public void onError(ValroVanException e) {
                errors.add(e.getErrorCode() + " " + e.getMessage());
            }
        };
        // The source stays empty for both calls, yet the second call, made after the app key is
        // cleared, reports the key error. So the app key is checked before the source.
        FusionSdkContext.source = "";
        InitManager.getInstance(activity).init(activity, listener);
        FusionSdkContext.fusionAppKey = null;
        InitManager.getInstance(activity).init(activity, listener);
        assertEquals("[-109 " + ApiConfig.StringRes.initNoAd + ", -109 " + ApiConfig.StringRes.initNoAppSecret + "]", errors.toString());
        // Fusion.activity() left initResult null, and neither refused call set it.
        assertNull(FusionSdkContext.initResult);
    }
}

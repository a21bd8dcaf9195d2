/*
 * Checks auto-login from a saved account record: after a guest login, a second login request opens
 * AutoLoginActivity showing the saved account, and the login is reported only when its countdown
 * ends; with login_sec set to zero the same request logs in at once and starts no activity.
 */
package com.valrovan.official;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.valrovan.official.activity.AutoLoginActivity;
import com.valrovan.official.core.AppState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AutoLoginTest extends OfficialTestBase {

    @Test
    public void savedRecordLogsInAfterTheCountdownOrSilentlyWithZeroSeconds() {
        String login = "login " + guestLogin();

        api.valroVanLogin(host);
        AutoLoginActivity auto = next(host, AutoLoginActivity.class);
        assertEquals(login, "login " + ((TextView) view(auto, "ln4_auto_login_account_txt")).getText());
        // Two seconds in, nothing has been reported, so the countdown is still running.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(events.isEmpty());
        // Four seconds in total passes the login_sec of 3 that the app1 init config sets, as
        // InitTest asserts.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(login, awaitEvent());
        assertTrue(auto.isFinishing());

        AppState.initialResult.login_sec = 0;
        api.valroVanLogin(host);
        assertEquals(login, awaitEvent());
        assertNull(shadowOf(host).getNextStartedActivity());
    }
}

/*
 * Checks init against the StubServer. App id "app1" succeeds, marks the SDK ready and loads a
 * config with login enabled and login_sec 3. An empty app id fails with code 1 and leaves the SDK
 * not ready.
 */
package com.valrovan.official;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.valrovan.official.core.AppState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InitTest extends OfficialTestBase {

    @Test
    public void initReadsTheChannelConfigAndFailsWhenTheServerRefuses() {
        init("app1");
        assertEquals("init ok", awaitEvent());
        assertTrue(AppState.isSdkStateReady());
        assertTrue(AppState.initialResult.is_login);
        assertEquals(3, AppState.initialResult.login_sec);

        // Puts sdkState back to the value the base set-up uses, so the second init starts from the
        // same state.
        AppState.sdkState = 3;
        init("");
        assertEquals("init fail 1 unknown app", awaitEvent());
        assertTrue(!AppState.isSdkStateReady());
    }
}

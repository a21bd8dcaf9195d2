/*
 * Resets a guest's password through ForgetPasswordActivity. Requesting a code disables the code
 * button and shows a countdown, and after 61 seconds the button's label is restored. Submitting
 * the code from OfficialRoutes with a new password logs in as the guest, sets result code 1 and
 * finishes the screen.
 */
package com.valrovan.official;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.Button;

import com.valrovan.official.activity.ForgetPasswordActivity;
import com.valrovan.stub.OfficialRoutes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ForgetPasswordTest extends OfficialTestBase {

    @Test
    public void codeCountsDownAndResetPasswordLogsInWithTheNewOne() {
        String guest = guestLogin();

        ForgetPasswordActivity forget = open(ForgetPasswordActivity.class);
        type(forget, "ln4_forget_password_accout_edt", guest);
        click(forget, "ln4_forget_password_code_btn");
        // The code request runs asynchronously, so wait until a code for this account is stored.
        await(() -> OfficialRoutes.lastCode(guest) != null);
        Button codeButton = view(forget, "ln4_forget_password_code_btn");
        // Waits for the countdown label, which contains an "s", before checking that the button
        // can no longer be clicked.
        await(() -> codeButton.getText().toString().contains("s"));
        assertTrue(!codeButton.isClickable());
        // Advancing the main looper 61 seconds runs past the countdown, so the label must be
        // restored.
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
        assertEquals("获取验证码", codeButton.getText().toString());

        type(forget, "ln4_forget_password_code_edt", OfficialRoutes.lastCode(guest));
        type(forget, "ln4_forget_password_psw_edt", "newpass1");
        click(forget, "ln4_forget_password_submit_btn");
        assertEquals("login " + guest, awaitEvent());
        assertEquals(1, shadowOf(forget).getResultCode());
        assertTrue(forget.isFinishing());
    }
}

/*
 * Exercises phone binding after a guest login, then the bind notice on later guest logins. The
 * verification code is read back from OfficialRoutes rather than received. With isShowGuestBind on
 * and bind_sec at 5, a guest login shows a notice naming the new guest account. The notice closes
 * itself once the countdown ends, and pressing its submit button closes it and starts
 * BindActivity.
 */
package com.valrovan.official;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.valrovan.official.activity.BindActivity;
import com.valrovan.official.activity.IndexActivity;
import com.valrovan.official.core.AppState;
import com.valrovan.stub.OfficialRoutes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class BindTest extends OfficialTestBase {

    @Test
    public void bindPhoneAndTheBindNoticeAfterAGuestLogin() {
        guestLogin();
        BindActivity bind = open(BindActivity.class);
        // Varies the phone number with the clock so separate runs bind different numbers.
        String phone = "139" + (10000000 + System.nanoTime() % 90000000);
        type(bind, "ln4_bind_phone_edt", phone);
        click(bind, "ln4_bind_code_btn");
        // Sending the code runs asynchronously, so wait until the route has stored a code for this
        // phone before typing it.
        await(() -> OfficialRoutes.lastCode(phone) != null);
        type(bind, "ln4_bind_code_edt", OfficialRoutes.lastCode(phone));
        click(bind, "ln4_bind_submit_btn");
        await(() -> "绑定成功".equals(ShadowToast.getTextOfLatestToast()));

        AppState.initialResult.isShowGuestBind = true;
        AppState.initialResult.bind_sec = 5;
        click(open(IndexActivity.class), "ln4_index_guest_btn");
        // The event is "login " plus the account, so cutting the prefix leaves the guest account
        // the notice must show.
        String guest = awaitEvent().substring("login ".length());
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice.isShowing());
        assertEquals(guest, ((TextView) view(host, notice.getWindow().getDecorView(), "ln4_bind_notice_account_txt")).getText().toString().trim());
        // Six seconds of main-looper time passes the five-second bind_sec countdown, after which
        // the notice must be dismissed.
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        assertFalse(notice.isShowing());

        click(open(IndexActivity.class), "ln4_index_guest_btn");
        awaitEvent();
        notice = ShadowDialog.getLatestDialog();
        view(host, notice.getWindow().getDecorView(), "ln4_bind_notice_submit_btn").performClick();
        assertFalse(notice.isShowing());
        next(host, BindActivity.class);
    }
}

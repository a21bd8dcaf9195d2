/*
 * Walks the index screen a first login shows. The QQ text copies and toasts, and the phone text
 * starts a dial intent. The quick-register and account buttons start MobileRegistActivity and
 * LoginActivity, and the guest button logs in as a new guest and finishes. Back must be pressed
 * twice to cancel: the first press reports nothing, and the second reports failure -102 and
 * finishes the screen.
 */
package com.valrovan.official;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.valrovan.official.activity.IndexActivity;
import com.valrovan.official.activity.LoginActivity;
import com.valrovan.official.activity.MobileRegistActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class IndexTest extends OfficialTestBase {

    @Test
    public void firstLoginShowsTheIndexWhoseButtonsLeadOnAndBackTwiceCancels() {
        init("app1");
        assertEquals("init ok", awaitEvent());
        api.valroVanLogin(host);
        IndexActivity index = next(host, IndexActivity.class);
        click(index, "ln4_index_qq_txt");
        assertEquals("已复制QQ", ShadowToast.getTextOfLatestToast());
        assertEquals("Tel：4000000000", ((TextView) view(index, "ln4_index_phone_txt")).getText().toString());
        click(index, "ln4_index_phone_txt");
        assertEquals(Intent.ACTION_DIAL, shadowOf(index).getNextStartedActivity().getAction());

        click(index, "ln4_index_quick_reg_btn");
        next(index, MobileRegistActivity.class);
        // Opens a fresh index screen because the previous one has already started another
        // activity.
        index = open(IndexActivity.class);
        click(index, "ln4_index_account_btn");
        next(index, LoginActivity.class);

        index = open(IndexActivity.class);
        click(index, "ln4_index_guest_btn");
        assertTrue(awaitEvent().startsWith("login guest"));
        assertTrue(index.isFinishing());

        // The guest login finished the previous index screen, so the back-button check needs a new
        // one.
        index = open(IndexActivity.class);
        index.onBackPressed();
        assertTrue(events.isEmpty());
        index.onBackPressed();
        assertEquals("login fail -102 用户取消登录", awaitEvent());
        assertTrue(index.isFinishing());
    }
}

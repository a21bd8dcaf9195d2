/*
 * Checks the notices driven by the init config. A login_notice opens NoticeDialogActivity with
 * that text and then the index screen, and a pay_notice shows over the pay screen. The register
 * screen's protocol link passes protocalUrl as the "url" extra. With is_login or is_pay turned
 * off, the request still opens a notice but reports failure -102 instead.
 */
package com.valrovan.official;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.valrovan.official.activity.AccountRegistActivity;
import com.valrovan.official.activity.IndexActivity;
import com.valrovan.official.activity.NoticeDialogActivity;
import com.valrovan.official.activity.PyActivity;
import com.valrovan.official.core.AppState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NoticeTest extends OfficialTestBase {

    @Test
    public void loginPayAndProtocolNoticesShowAndDisabledLoginOrPayFails() {
        init("app1");
        assertEquals("init ok", awaitEvent());
        AppState.initialResult.login_notice = "maintenance at 3";
        api.valroVanLogin(host);
        NoticeDialogActivity notice = next(host, NoticeDialogActivity.class);
        assertEquals("maintenance at 3", ((TextView) view(notice, "ln_notice_content_txt")).getText().toString());
        // The notice does not stop login: the host also starts the index screen, read here after
        // the notice.
        next(host, IndexActivity.class);

        AppState.initialResult.pay_notice = "double gems";
        api.valroVanCharge(host, "o1", "gem", 600, "s1", "role", "9", true, "ext", chargeListener());
        next(host, PyActivity.class);
        // For a charge the pay screen is read first and the pay notice after it.
        assertEquals("double gems", ((TextView) view(next(host, NoticeDialogActivity.class), "ln_notice_content_txt")).getText().toString());

        AccountRegistActivity regist = open(AccountRegistActivity.class);
        click(regist, "ln4_account_regist_protocal_txt");
        Intent protocol = shadowOf(regist).getNextStartedActivity();
        assertEquals(AppState.initialResult.protocalUrl, protocol.getStringExtra("url"));

        // Switched off after the earlier checks, so the login and pay flows above ran with both
        // enabled.
        AppState.initialResult.is_login = false;
        api.valroVanLogin(host);
        next(host, NoticeDialogActivity.class);
        assertEquals("login fail -102 登录已关闭", awaitEvent());
        AppState.initialResult.is_pay = false;
        api.valroVanCharge(host, "o1", "gem", 600, "s1", "role", "9", true, "ext", chargeListener());
        next(host, NoticeDialogActivity.class);
        assertEquals("pay fail -102", awaitEvent());
    }
}

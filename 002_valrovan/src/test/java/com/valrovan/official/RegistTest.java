/*
 * Drives both registration screens end to end through the OfficialTestBase helpers. After init
 * reports "init ok", the account screen is given a too-short account, then an unticked agreement,
 * then a valid submit that must post "login <account>" and finish the activity. The mobile screen
 * then asks for a code, reads it back from OfficialRoutes once it is recorded, and submits it.
 * Events and toasts are read in the order the steps produce them, so each assertion relies on the
 * step before it.
 */
package com.valrovan.official;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.valrovan.official.activity.AccountRegistActivity;
import com.valrovan.official.activity.MobileRegistActivity;
import com.valrovan.stub.OfficialRoutes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RegistTest extends OfficialTestBase {

    @Test
    public void accountRegisterChecksFormatAndProtocolAndMobileRegisterUsesTheSmsCode() {
        init("app1");
        assertEquals("init ok", awaitEvent());
        // The suffix comes from the nanosecond clock so the account differs between runs against
        // the same server state.
        String account = "user" + System.nanoTime() % 1000000;
        AccountRegistActivity regist = open(AccountRegistActivity.class);
        type(regist, "ln4_account_regist_accout_edt", "ab");
        type(regist, "ln4_account_regist_psw_edt", "secret1");
        click(regist, "ln4_account_regist_submit_btn");
        assertEquals("账号须为6-20位字母、数字或下划线", ShadowToast.getTextOfLatestToast());
        type(regist, "ln4_account_regist_accout_edt", account);
        // The agreement box starts ticked, as the following toast shows: this click unticks it for
        // the agreement check, and the next click ticks it again.
        click(regist, "ln4_account_regist_protocal_chk");
        click(regist, "ln4_account_regist_submit_btn");
        assertEquals("请先同意用户协议", ShadowToast.getTextOfLatestToast());
        click(regist, "ln4_account_regist_protocal_chk");
        click(regist, "ln4_account_regist_submit_btn");
        assertEquals("login " + account, awaitEvent());
        assertTrue(regist.isFinishing());

        // Builds an 11-digit number starting with 138; for example, a remainder of 1234567 gives
        // 11234567 and "13811234567".
        String phone = "138" + (10000000 + System.nanoTime() % 90000000);
        MobileRegistActivity mobile = open(MobileRegistActivity.class);
        type(mobile, "ln4_mobile_regist_phone_edt", phone);
        click(mobile, "ln4_mobile_regist_code_btn");
        // The code arrives asynchronously, so the test waits until the server side has recorded
        // one for this number before typing it.
        await(() -> OfficialRoutes.lastCode(phone) != null);
        type(mobile, "ln4_mobile_regist_code_edt", OfficialRoutes.lastCode(phone));
        type(mobile, "ln4_mobile_regist_psw_edt", "secret2");
        click(mobile, "ln4_mobile_regist_submit_btn");
        assertEquals("login " + phone, awaitEvent());
    }
}

/*
 * Checks three rules directly, without screens: the input validators' error strings, the
 * certification gate that turns a login into either a -107 failure or a success, and
 * InitialResult's fallbacks for unusable init numbers. The gate test reads events in order with
 * remove(0), so each checkCert call must post exactly one event.
 */
package com.valrovan.official;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.valrovan.official.activity.BaseActivity;
import com.valrovan.official.core.AppState;
import com.valrovan.official.core.ServerConfig.StringRes;
import com.valrovan.official.dto.InitializeResponse;
import com.valrovan.official.mvp.presenter.InputChecker;
import com.valrovan.official.vo.CertResult;
import com.valrovan.official.vo.InitialResult;
import com.valrovan.official.vo.UserBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SignInRulesTest extends OfficialTestBase {

    @Test
    public void accountAndPasswordFormats() {
        // From these cases: "user" (4 characters) and a name containing a space give the format
        // error, while 21 characters give a separate overlong error. For passwords, "12345" is too
        // short and a space is invalid. A number starting with 2 is rejected, and so is a code
        // containing a letter.
        assertNull(InputChecker.checkAccount("user_01"));
        assertEquals(StringRes.accountFormatError, InputChecker.checkAccount("user"));
        assertEquals(StringRes.accountFormatError, InputChecker.checkAccount("user name"));
        assertEquals(StringRes.accountOverlongError, InputChecker.checkAccount("abcdefghijklmnopqrstu"));
        assertNull(InputChecker.checkPassword("pa$$word"));
        assertEquals(StringRes.passwordFormatError, InputChecker.checkPassword("12345"));
        assertEquals(StringRes.passwordInvalidError, InputChecker.checkPassword("pass word"));
        assertEquals(StringRes.mobileInvalidError, InputChecker.checkMobile("2380000000"));
        assertEquals(StringRes.authCodeInvalidError, InputChecker.checkCode("12a"));
    }

    @Test
    public void loginCertGateRefusesOnlyAForcedLoginCert() {
        UserBean user = new UserBean();
        user.setAccount("someone");
        // Only the pair ("1", "1") in the first and third arguments refuses the login and leaves
        // certPassed false. The pairs ("1", "0") and ("2", "1") let "login someone" through and
        // set certPassed.
        AppState.certResult = CertResult.parseResult("1", "", "1");
        BaseActivity.checkCert(user);
        assertEquals("login fail -107 " + StringRes.userCertFail, events.remove(0));
        assertFalse(AppState.certPassed);

        for (String[] cert : new String[][]{{"1", "0"}, {"2", "1"}}) {
            AppState.certResult = CertResult.parseResult(cert[0], "", cert[1]);
            BaseActivity.checkCert(user);
            assertEquals("login someone", events.remove(0));
            assertTrue(AppState.certPassed);
        }
    }

    @Test
    public void initialResultFallsBackOnBadNumbers() {
        InitializeResponse response = new InitializeResponse();
        response.data = new InitializeResponse.Data();
        // From the asserts: login_sec "0" falls back to 3, pos "7" falls back to 0, and skin 9
        // falls back to "ln4_theme_common". is_login stays false, while the unparsable bind_sec is
        // not checked.
        response.data.login_sec = "0";
        response.data.bind_sec = "x";
        response.data.pos = "7";
        response.data.skin = 9;
        InitialResult result = InitialResult.parse(response);
        assertEquals(3, result.login_sec);
        assertEquals(0, result.pos);
        assertEquals("ln4_theme_common", result.skin);
        assertFalse(result.is_login);
    }
}

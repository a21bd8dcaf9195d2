/*
 * Covers certification for login and payment. Once OfficialRoutes.requireCert flags the guest, a
 * password login fails with -107 and opens CertWebviewActivity. A setCertType call from that page
 * completes the login only while the WebView is still on the cert URL it opened. A charge after
 * passing goes straight to PyActivity. With certResult rebuilt by parseResult, a charge first
 * opens the cert page, and leaving that page either ends the charge or continues to PyActivity,
 * depending on parseResult's last value.
 */
package com.valrovan.official;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.webkit.WebView;

import com.valrovan.official.activity.CertWebviewActivity;
import com.valrovan.official.activity.LoginActivity;
import com.valrovan.official.activity.PyActivity;
import com.valrovan.official.core.AppState;
import com.valrovan.official.manager.LoginManager;
import com.valrovan.official.vo.CertResult;
import com.valrovan.stub.OfficialRoutes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class CertTest extends OfficialTestBase {

    @Test
    public void forcedLoginCertBlocksUntilPassedAndPayCertGatesThePayScreen() {
        String guest = guestLogin();
        OfficialRoutes.requireCert(guest, "1", true);
        LoginActivity login = open(LoginActivity.class);
        type(login, "ln4_login_accout_edt", guest);
        type(login, "ln4_login_psw_edt", LoginManager.getInstance(host).getLastUser(host).getPassword());
        click(login, "ln4_login_submit_btn");
        assertEquals("login fail -107 未通过实名认证，无法登录", awaitEvent());
        CertWebviewActivity cert = next(login, CertWebviewActivity.class);
        WebView page = view(cert, "ln4_cert_webview");
        String certUrl = page.getUrl();
        // Moves the page to a different host; a setCertType call made from there must leave the
        // cert page open.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://other.example/cert");
        js(page, "setCertType", 0);
        ShadowLooper.idleMainLooper();
        assertFalse(cert.isFinishing());
        // Back on the URL the page opened with, the same call is accepted, so the login is
        // reported and the page finishes.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, certUrl);
        js(page, "setCertType", 0);
        assertEquals("login " + guest, awaitEvent());
        assertTrue(cert.isFinishing());

        // The guest has now passed, so this charge opens the pay screen directly.
        api.valroVanCharge(host, "o1", "gem", 600, "s1", "role", "9", true, "ext", chargeListener());
        PyActivity py = next(host, PyActivity.class);
        py.finish();

        // Keeps the current cert URL; with last value "1", back plus the warning's negative button
        // finishes the cert page and the host starts nothing.
        AppState.certResult = CertResult.parseResult("2", AppState.certResult.getUrl(), "1");
        api.valroVanCharge(host, "o2", "gem", 600, "s1", "role", "9", true, "ext", chargeListener());
        cert = next(host, CertWebviewActivity.class);
        cert.onBackPressed();
        AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
        warning.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(cert.isFinishing());
        assertNull(shadowOf(host).getNextStartedActivity());

        // With last value "0", backing out of the cert page still leads on to PyActivity.
        AppState.certResult = CertResult.parseResult("2", AppState.certResult.getUrl(), "0");
        api.valroVanCharge(host, "o3", "gem", 600, "s1", "role", "9", true, "ext", chargeListener());
        next(host, CertWebviewActivity.class).onBackPressed();
        next(host, PyActivity.class);
    }
}

/*
 * Drives the pay screen after a guest login. The pay helper starts a 600 charge and waits for
 * three channel rows. Row 0 hands over to WebViewActivity, where payCallback 0 reports "paid 600
 * heepay" and payCallback 7 reports failure 7. Rows 1 and 2 fail with -106 and the close button
 * with -102. Once the page follows a link, its payment calls go unheard, so only closing ends that
 * charge.
 */
package com.valrovan.official;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import android.widget.LinearLayout;

import com.valrovan.official.activity.PyActivity;
import com.valrovan.official.activity.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class PayTest extends OfficialTestBase {

    private PyActivity pay() {
        api.valroVanCharge(host, "o1", "gem", 600, "s1", "role", "9", true, "ext", chargeListener());
        PyActivity py = next(host, PyActivity.class);
        LinearLayout channels = view(py, "ln4_py_scroll_layout");
        // Rows appear only after the channel list arrives, so wait for all three before any pick.
        await(() -> channels.getChildCount() == 3);
        return py;
    }

    /**
     * Clicks the channel row at that index in the scroll layout.
     */
    private void pick(PyActivity py, int channel) {
        ((LinearLayout) view(py, "ln4_py_scroll_layout")).getChildAt(channel).performClick();
    }

    @Test
    public void channelListLeadsToWebPayAlipayAndUnionPay() {
        guestLogin();
        PyActivity py = pay();
        pick(py, 0);
        WebViewActivity web = next(py, WebViewActivity.class);
        // Choosing the web channel finishes the pay screen, leaving the web page as the only one
        // able to report.
        assertTrue(py.isFinishing());
        js(view(web, "ln4_webview_webview"), "payCallback", 0);
        assertEquals("paid 600 heepay", awaitEvent());

        py = pay();
        pick(py, 0);
        web = next(py, WebViewActivity.class);
        js(view(web, "ln4_webview_webview"), "payCallback", 7);
        assertEquals("pay fail 7", awaitEvent());

        pick(pay(), 1);
        assertEquals("pay fail -106", awaitEvent());
        pick(pay(), 2);
        assertEquals("pay fail -106", awaitEvent());
        click(pay(), "ln4_py_close_btn");
        assertEquals("pay fail -102", awaitEvent());
    }

    /** A page that a link led to cannot report the payment: only the pay page's origin is heard. */
    @Test
    public void aPageALinkLedToCannotReportThePayment() {
        guestLogin();
        PyActivity py = pay();
        pick(py, 0);
        WebViewActivity web = next(py, WebViewActivity.class);
        WebView page = view(web, "ln4_webview_webview");
        // Following a link moves the page to another host, after which neither payStatus nor
        // payCallback may add an event.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://other.example/pay");
        js(page, "payStatus", 0);
        js(page, "payCallback", 0);
        // Runs pending main-looper work so any report those calls had posted would already be in
        // events, and the next event must come from the close.
        ShadowLooper.idleMainLooper();
        click(web, "ln4_webview_close_ibtn");
        assertEquals("pay fail -102", awaitEvent());
    }
}

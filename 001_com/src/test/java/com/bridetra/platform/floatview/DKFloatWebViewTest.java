/*
 * Robolectric tests that drive DKFloatWebView the way a host Activity would. show() initialises
 * PlatformManager, points platformUrl at a local StubServer, sets the public parameters, then
 * builds and shows the panel. Each test then fires client, chrome, bridge and download callbacks
 * through the WebView's shadow and checks the panel's views, started intents and system services.
 * floatPanel takes one platform page through loading, error and retry, titles, the JS bridge,
 * account change and an APK download; branches covers an off-platform URL in landscape.
 */
package com.bridetra.platform.floatview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.baidu.platformsdk.LoginActivity;
import com.bridetra.platform.DKProCallbackListener;
import com.bridetra.platform.PlatformManager;
import com.bridetra.platform.core.ParamManager;
import com.bridetra.platform.util.ParamEncoder;
import com.bridetra.platform.util.PlatformUtil;
import com.valrovan.stub.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

/** The float web panel from a host Activity that shows the panel, as the platform's float view does. */
@RunWith(RobolectricTestRunner.class)
public class DKFloatWebViewTest {
    /**
     * Set by show(); the tests read the host's views, started activities and preferences through
     * it.
     */
    private Activity host;
    private DKFloatWebView panel;

    /** The host's part: the platform set up, the panel built and shown. */
    private WebView show(String url, boolean landscape) throws Exception {
        // The platform and these static fields are set before the panel is built; the tests expect
        // pages under platformUrl to get the parameters and other pages not to.
        host = Robolectric.buildActivity(Activity.class).setup().get();
        PlatformManager.getInstance().init(host, landscape);
        PlatformManager.getInstance().getFloatViewManager().setActivity(host);
        PlatformUtil.platformUrl = StubServer.start().url() + "/dk/";
        PlatformUtil.downloadPath = host.getCacheDir() + "/";
        ParamManager.getInstance().setPublicParameter("appid=7&channel=baidu");
        panel = new DKFloatWebView(host);
        panel.init(url);
        // The panel's content becomes the host's view, so host.findViewById can reach the retry
        // button and the header.
        host.setContentView(panel.getContentView());
        return panel.webView;
    }

    private DownloadManager downloads() {
        return (DownloadManager) host.getSystemService(Context.DOWNLOAD_SERVICE);
    }

    /**
     * Clears the static sContext of LnPatchContext by reflection so a context kept during one test
     * does not carry into the next.
     */
    @After
    public void forgetPatch() throws Exception {
        Field f = Class.forName("com.valrovan.hotfix.LnPatchContext").getDeclaredField("sContext");
        f.setAccessible(true);
        f.set(null, null);
    }

    /** Page with parameters, retry, title, back/close, JS bridge, change account, APK download. */
    @Test
    public void floatPanel() throws Exception {
        String page = StubServer.start().url() + "/dk/float?page=home";
        WebView web = show(page, false);
        String loaded = shadowOf(web).getLastLoadedUrl();
        String enter = new ParamEncoder().encode("appid=7&channel=baidu");
        // The page already has a query, so the expected URL joins with '&'; the encoded public
        // parameters, URL-encoded once more, travel in an enter parameter.
        assertEquals(page + "&enter=" + URLEncoder.encode(enter, "UTF-8"), loaded);
        // The Referer header carries the page as passed in, without enter.
        assertEquals(page, shadowOf(web).getLastAdditionalHttpHeaders().get("Referer"));
        // The test expects the stub's reply for the loaded URL to contain the plain parameters.
        try (InputStream in = new URL(loaded).openStream()) {
            assertTrue(new Scanner(in).useDelimiter("\\A").next().contains("appid=7&channel=baidu"));
        }

        String down = StubServer.start().url() + "/x";
        // -2 is WebViewClient.ERROR_HOST_LOOKUP; a failure on a real URL is expected to show the
        // error view.
        shadowOf(web).getWebViewClient().onReceivedError(web, -2, "down", down);
        assertEquals(View.VISIBLE, panel.errorView.getVisibility());
        // Retry is expected to hide the error view and reload the URL that failed, not the
        // original page.
        host.findViewById(host.getResources().getIdentifier("dk_btn_retry", "id", host.getPackageName())).performClick();
        assertEquals(View.GONE, panel.errorView.getVisibility());
        assertEquals(down, shadowOf(web).getLastLoadedUrl());

        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "Gifts");
        assertEquals("Gifts", panel.titleView.getText().toString());
        DKFloatWebView.JSBridge js = (DKFloatWebView.JSBridge) shadowOf(web).getJavascriptInterface("BaiDuMobileGameJsBridge");
        js.setTitle("Bridge");
        // The title set through the bridge shows only after queued main-looper work runs, so the
        // looper is idled before the check.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("Bridge", panel.titleView.getText().toString());
        js.showToast("hello");
        assertNotNull(ShadowToast.getLatestToast());
        js.copy("code123");
        assertEquals("code123", ((ClipboardManager) host.getSystemService(Context.CLIPBOARD_SERVICE))
                .getPrimaryClip().getItemAt(0).getText().toString());
        js.dial("10086");
        assertEquals(Intent.ACTION_DIAL, shadowOf(host).getNextStartedActivity().getAction());
        js.bindPhoneNumber();
        assertEquals(LoginActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());

        // One-element array so the anonymous listener can write back the code it receives.
        final int[] changed = {0};
        DKProCallbackListener.setChangeUserListener(new DKProCallbackListener.ChangeUserListener() {
            public void onChangeUser(ParamManager.Result result) { changed[0] = result.code; }
        });
        js.changeAccount();
        // changeAccount is expected to deliver result code 2005 to the change-user listener.
        assertEquals(2005, changed[0]);

        shadowOf(web).getDownloadListener().onDownloadStart(StubServer.start().url() + "/games/tank.apk", "ua", "", "application/vnd.android.package-archive", 10);
        assertEquals(1, shadowOf(downloads()).getRequestCount());
        // The panel is expected to store the download id under download_id_list/download_id; -1 is
        // the default when nothing was stored.
        long id = host.getSharedPreferences("download_id_list", Context.MODE_PRIVATE).getLong("download_id", -1);
        // A completion broadcast for that id is expected to start an install intent with the APK
        // MIME type.
        host.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("application/vnd.android.package-archive", shadowOf(host).getNextStartedActivity().getType());

        // Here goBack is expected to finish the host activity.
        panel.goBack();
        assertTrue(host.isFinishing());
    }

    /** Branches: a page off the platform gets no parameters; landscape takes its layout; a link without "apk" downloads under its last segment. */
    @Test
    public void branches() throws Exception {
        // A URL outside platformUrl is loaded exactly as given, with no enter parameter.
        WebView web = show("https://example.invalid/help?x=1", true);
        assertEquals("https://example.invalid/help?x=1", shadowOf(web).getLastLoadedUrl());
        View header = host.findViewById(host.getResources().getIdentifier("dk_layout_prefecture_header", "id", host.getPackageName()));
        // In landscape the header is 40 dp in pixels: at density 1.5 it must be 60.
        assertEquals(Math.round(40 * host.getResources().getDisplayMetrics().density), header.getLayoutParams().height);
        // A link without "apk" in it still produces one download request.
        shadowOf(web).getDownloadListener().onDownloadStart(StubServer.start().url() + "/files/readme", "ua", "", "text/plain", 10);
        assertEquals(1, shadowOf(downloads()).getRequestCount());
        // An error whose failing URL is about:blank leaves the error view hidden.
        shadowOf(web).getWebViewClient().onReceivedError(web, -2, "down", "about:blank");
        assertEquals(View.GONE, panel.errorView.getVisibility());
    }
}

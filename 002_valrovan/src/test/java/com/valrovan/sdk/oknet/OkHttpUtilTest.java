/*
 * Checks that OkHttpUtil.doPost fails over along the server list and that OkHttpAsyncTask offers a
 * retry when no server can be reached. setUp puts an address that refuses connections ahead of the
 * list that ApiConfig.ApiServers.getServers() returns. Each test's first attempt therefore fails
 * to connect. The test then either lets a later entry answer or removes that entry, so that every
 * attempt fails.
 */
package com.valrovan.sdk.oknet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.valrovan.sdk.Fusion;
import com.valrovan.sdk.core.LoginListener;
import com.valrovan.sdk.dto.BaseResponse;
import com.valrovan.sdk.exception.ValroVanException;
import com.valrovan.sdk.core.ApiConfig;
import com.valrovan.sdk.exception.SdkException;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class OkHttpUtilTest {

    /**
     * The list returned by getServers(), which the tests change in place.
     */
    private List<ApiConfig.ApiServers.ServerAddress> servers;

    @Before
    public void setUp() throws Exception {
        Fusion.server();
        Fusion.activity();
        servers = ApiConfig.ApiServers.getServers();
        // Port 1 on loopback refuses the connection, and index 0 makes this the first address
        // tried.
        servers.add(0, new ApiConfig.ApiServers.ServerAddress("http://127.0.0.1:1", 5, ""));
    }

    /** A server that cannot be reached is skipped; the next one answers the init. */
    @Test
    public void movesToTheNextServer() throws Exception {
        // The init reply only parses if doPost moved past the refused address to a server that
        // answered.
        String data = OkHttpUtil.getInstance().doPost(NetMsgHandler.createInitRequest(Fusion.activity()));
        JSONObject reply = new JSONObject(data);
        assertEquals(0, reply.getInt("ret"));
        assertTrue(reply.getJSONObject("data").getString("access_token").length() > 0);
    }

    /** With no server answering, the last connect error is thrown. */
    @Test
    public void failsWhenNoServerAnswers() throws Exception {
        // Index 1 holds the entry that came first before setUp's insertion, the one that answers
        // in movesToTheNextServer.
        servers.remove(1);
        try {
            OkHttpUtil.getInstance().doPost(NetMsgHandler.createInitRequest(Fusion.activity()));
            fail();
        } catch (SdkException e) {
            // The refused connection surfaces as code -103 together with the httpConnectError
            // text.
            assertEquals(-103, e.getErrorCode());
            assertEquals(ApiConfig.StringRes.httpConnectError, e.getMessage());
        }
    }

    /** A task that cannot reach a server asks to retry: retry posts again, cancel ends in onError -102. */
    @Test
    public void retryThenCancelEndsInError() throws Exception {
        servers.remove(1);
        Activity activity = Fusion.activity();
        // Listener callbacks may run off the test thread, so a thread-safe list collects them.
        final List<String> events = new CopyOnWriteArrayList<>();
        new OkHttpAsyncTask<BaseResponse>(new LoginListener<BaseResponse>() {
            public void onStart() {
                events.add("start");
            }

            public void onComplete(BaseResponse bean) {
                events.add("done");
            }

            public void onError(ValroVanException e) {
                events.add("error " + e.getErrorCode());
            }
        }, BaseResponse.class, activity).execute(NetMsgHandler.createInitRequest(activity));
        Fusion.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        final AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
        // Retry posts the request again, which adds the second "start" and leads to a second
        // failure.
        first.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // This waits for a dialog other than the first, shown after the retried request failed.
        Fusion.until(() -> ShadowAlertDialog.getLatestAlertDialog() != first);
        // Cancel on the second prompt gives up and reports the error instead of retrying.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Fusion.until(() -> events.size() == 3);
        // No "done" appears: neither attempt reached a server.
        assertEquals("[start, start, error -102]", events.toString());
    }
}

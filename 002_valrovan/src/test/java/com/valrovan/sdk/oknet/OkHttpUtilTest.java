package com.valrovan.sdk.oknet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.valrovan.sdk.Fusion;
import com.valrovan.sdk.core.ApiConfig;
import com.valrovan.sdk.exception.SdkException;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OkHttpUtilTest {

    private List<ApiConfig.ApiServers.ServerAddress> servers;

    @Before
    public void setUp() throws Exception {
        Fusion.server();
        Fusion.activity();
        servers = ApiConfig.ApiServers.getServers();
        servers.add(0, new ApiConfig.ApiServers.ServerAddress("http://127.0.0.1:1", 5, ""));
    }

    /** A server that cannot be reached is skipped; the next one answers the init. */
    @Test
    public void movesToTheNextServer() throws Exception {
        String data = OkHttpUtil.getInstance().doPost(NetMsgHandler.createInitRequest(Fusion.activity()));
        JSONObject reply = new JSONObject(data);
        assertEquals(0, reply.getInt("ret"));
        assertTrue(reply.getJSONObject("data").getString("access_token").length() > 0);
    }

    /** With no server answering, the last connect error is thrown. */
    @Test
    public void failsWhenNoServerAnswers() throws Exception {
        servers.remove(1);
        try {
            OkHttpUtil.getInstance().doPost(NetMsgHandler.createInitRequest(Fusion.activity()));
            fail();
        } catch (SdkException e) {
            assertEquals(-103, e.getErrorCode());
            assertEquals(ApiConfig.StringRes.httpConnectError, e.getMessage());
        }
    }
}

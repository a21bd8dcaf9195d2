/*
 * Covers two payment rules. A charge of amount 0 still opens PyActivity, which then reports
 * failure -103 and finishes. PayChannel.parse gives a known identify a non-zero icon resource,
 * while an unknown one gets icon id 0 but keeps its is_sdk flag.
 */
package com.valrovan.official;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.valrovan.official.activity.PyActivity;
import com.valrovan.official.dto.PayChannelListResponse;
import com.valrovan.official.vo.PayChannel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PayRulesTest extends OfficialTestBase {

    @Test
    public void zeroAmountEndsThePayScreenWithAnAmountError() {
        guestLogin();
        api.valroVanCharge(host, "o1", "gem", 0, "s1", "role", "9", true, "ext", chargeListener());
        PyActivity py = next(host, PyActivity.class);
        assertEquals("pay fail -103", awaitEvent());
        assertTrue(py.isFinishing());
    }

    @Test
    public void unknownPayIdentifyGetsNoIconWhileKnownOnesDo() {
        // Builds the channel response by hand, so parse runs with no server and no login.
        PayChannelListResponse response = new PayChannelListResponse();
        response.data = new PayChannelListResponse.Data();
        PayChannelListResponse.Payment known = new PayChannelListResponse.Payment();
        known.identify = "alipay";
        PayChannelListResponse.Payment unknown = new PayChannelListResponse.Payment();
        unknown.identify = "paypal";
        unknown.is_sdk = "1";
        response.data.payment = Arrays.asList(known, unknown);
        // The test expects list order kept, known channel first and unknown second.
        PayChannel channels = PayChannel.parse(host, response);
        assertNotEquals(0, channels.getChannelList().get(0).getIconResId());
        assertEquals(0, channels.getChannelList().get(1).getIconResId());
        assertTrue(channels.getChannelList().get(1).isSdk());
    }
}

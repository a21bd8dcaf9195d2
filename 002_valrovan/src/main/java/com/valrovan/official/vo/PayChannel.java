/*
 * Converts a pay channel list response into a PayChannel carrying the coin amount, the bonus,
 * display texts and one ChannelInfo per payment entry. parse copies the scalar fields as they are,
 * then walks the payment list in order. For each entry it maps is_sdk "1" to a boolean and
 * resolves the icon drawable through ResourceHelper. The getters only read, and instances are
 * filled once by parse.
 */
package com.valrovan.official.vo;

import android.content.Context;

import com.valrovan.official.dto.PayChannelListResponse;
import com.valrovan.official.util.ResourceHelper;

import java.util.ArrayList;
import java.util.List;

public class PayChannel {

    public static final String PAY_TYPE_ALIPAY = "alipay";
    public static final String PAY_TYPE_WECHAT = "weixin";
    public static final String PAY_TYPE_UPACP = "upacp";
    public static final String PAY_TYPE_YEEPAY = "yeepay";
    public static final String PAY_TYPE_HEEPAY = "heepay";

    private int lnCoin;
    private int lnGive;
    private String lnCoinText;
    private String lnTips;
    private List<ChannelInfo> channelList;

    public int getLnCoin() {
        return lnCoin;
    }

    public int getLnGive() {
        return lnGive;
    }

    public String getLnCoinText() {
        return lnCoinText;
    }

    public String getLnTips() {
        return lnTips;
    }

    public List<ChannelInfo> getChannelList() {
        return channelList;
    }

    public static PayChannel parse(Context context, PayChannelListResponse response) {
        ResourceHelper helper = ResourceHelper.getInstance(context);
        PayChannel payChannel = new PayChannel();
        payChannel.lnCoin = response.data.ln_coin;
        payChannel.lnGive = response.data.ln_give;
        payChannel.lnCoinText = response.data.ln_coin_text;
        payChannel.lnTips = response.data.ln_tips;
        // When the response has no payment list, channelList stays null rather than empty, so
        // callers must check for null.
        if (response.data.payment != null) {
            // Presized to the list length, then filled in the list's original order.
            payChannel.channelList = new ArrayList<>(response.data.payment.size());
            int size = response.data.payment.size();
            for (int i = 0; i < size; i++) {
                ChannelInfo channelInfo = new ChannelInfo();
                PayChannelListResponse.Payment data = response.data.payment.get(i);
                channelInfo.identify = data.identify;
                channelInfo.clientIdentify = data.client_identify;
                channelInfo.sdk = "1".equals(data.is_sdk);
                channelInfo.name = data.name;
                channelInfo.remarks = data.remarks;
                // The icon name is "ln4_py_" plus the first character of identify, so "alipay"
                // resolves to ln4_py_a; identify must be non-null and non-empty.
                channelInfo.iconResId = helper.getDrawableRes("ln4_py_" + data.identify.substring(0, 1));
                payChannel.channelList.add(channelInfo);
            }
        }
        return payChannel;
    }

    /**
     * One payment entry as shown to the user. Its fields are set only by PayChannel.parse and it
     * has no setters, so other classes can only read it.
     */
    public static class ChannelInfo {

        private String name;
        private String identify;
        private String clientIdentify;
        private String remarks;
        private boolean sdk;
        private int iconResId;

        public String getName() {
            return name;
        }

        public String getIdentify() {
            return identify;
        }

        public String getClientIdentify() {
            return clientIdentify;
        }

        public String getRemarks() {
            return remarks;
        }

        public boolean isSdk() {
            return sdk;
        }

        public int getIconResId() {
            return iconResId;
        }
    }
}

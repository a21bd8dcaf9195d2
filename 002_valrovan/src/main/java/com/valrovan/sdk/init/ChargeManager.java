/*
 * Places a payment order: requestOrder builds one of two kinds of order request and runs it on an
 * OkHttpAsyncTask, whose OrderResponse reaches the caller's listener. getInstance creates one
 * shared instance on first use and ignores its Context argument; the class keeps no per-order
 * state.
 */
package com.valrovan.sdk.init;

import android.content.Context;

import com.valrovan.sdk.core.LoginListener;
import com.valrovan.sdk.dto.OrderRequest;
import com.valrovan.sdk.dto.OrderResponse;
import com.valrovan.sdk.oknet.NetMsgHandler;
import com.valrovan.sdk.oknet.OkHttpAsyncTask;

/**
 * 向聚合服务器下单
 */
public class ChargeManager {
    private static ChargeManager instance;

    private ChargeManager() {
    }

    /**
     * Synchronized so two threads calling it for the first time cannot create two instances.
     */
    public synchronized static ChargeManager getInstance(Context context) {
        if (instance == null) {
            instance = new ChargeManager();
        }
        return instance;
    }

    /**
     * chargeExtra为"1"时下乐牛支付的订单（is_lnpay=1），否则为渠道支付的订单
     */
    public void requestOrder(Context context, long amount, String ext, String level, String orderId, String goodName,
                             String roleId, String roleName, String serverId, LoginListener<OrderResponse> listener, String chargeExtra) {
        // The amount goes out as its decimal string, so 600 becomes "600"; any chargeExtra other
        // than exactly "1", null included, selects the channel order.
        OrderRequest request = "1".equals(chargeExtra)
                ? NetMsgHandler.createValroVanOrderRequest(String.valueOf(amount), ext, level, orderId, goodName, roleId, roleName, serverId)
                : NetMsgHandler.createOrderRequest(String.valueOf(amount), ext, level, orderId, goodName, roleId, roleName, serverId);
        OkHttpAsyncTask<OrderResponse> task = new OkHttpAsyncTask<OrderResponse>(listener, OrderResponse.class, context);
        // Lets OkHttpAsyncTask treat this order task as cancellable.
        task.setCancelAble(true);
        task.execute(request);
    }
}

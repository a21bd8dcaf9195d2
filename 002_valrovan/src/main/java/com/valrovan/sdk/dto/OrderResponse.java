/*
 * Order reply kept as a raw JsonObject, so callers read each data field themselves.
 */
package com.valrovan.sdk.dto;

import com.google.gson.ln.JsonObject;

/**
 * 下单结果：data含check_pay、order_id、gold、ext、notify_url
 */
public class OrderResponse extends BaseResponse {
    private JsonObject data;

    public JsonObject getData() {
        return data;
    }
}

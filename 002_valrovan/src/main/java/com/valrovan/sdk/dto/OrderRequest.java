/*
 * Builds an order creation request: amount, total fee, order id and name, role, role id, server,
 * level, the ext payload, is_lnpay and version, each put under its own field name.
 */
package com.valrovan.sdk.dto;

public class OrderRequest extends BaseRequest {
    /**
     * amount and total_fee are separate string fields, so the caller chooses their number format.
     */
    public void setAmount(String amount) {
        put("amount", amount);
    }

    public void setExt(String ext) {
        put("ext", ext);
    }

    public void setIs_lnpay(String is_lnpay) {
        put("is_lnpay", is_lnpay);
    }

    public void setLevel(String level) {
        put("level", level);
    }

    public void setOrder_id(String order_id) {
        put("order_id", order_id);
    }

    public void setOrder_name(String order_name) {
        put("order_name", order_name);
    }

    public void setRole(String role) {
        put("role", role);
    }

    public void setServer(String server) {
        put("server", server);
    }

    public void setTotal_fee(String total_fee) {
        put("total_fee", total_fee);
    }

    public void setVer(String ver) {
        put("ver", ver);
    }

    public void setRoleid(String roleid) {
        put("roleid", roleid);
    }
}

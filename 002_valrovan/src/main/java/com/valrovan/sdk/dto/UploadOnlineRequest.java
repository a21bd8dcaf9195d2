/*
 * Request parameters for the online-time upload: each setter passes its string value to the
 * inherited put under a fixed key, so even seconds travels as text.
 */
package com.valrovan.sdk.dto;

public class UploadOnlineRequest extends BaseRequest {
    public void setVer(String ver) {
        put("ver", ver);
    }

    public void setRoleid(String roleid) {
        put("roleid", roleid);
    }

    public void setServer_id(String server_id) {
        put("server_id", server_id);
    }

    public void setSeconds(String seconds) {
        put("seconds", seconds);
    }

    public void setType(String type) {
        put("type", type);
    }
}

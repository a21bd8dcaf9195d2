/*
 * Login request that sends the channel login info string together with the network type and both
 * version fields.
 */
package com.valrovan.sdk.dto;

public class LoginRequest extends BaseRequest {
    public void setInfo(String info) {
        put("info", info);
    }

    public void setNetwork(String network) {
        put("network", network);
    }

    public void setVersion(String version) {
        put("version", version);
    }

    public void setVer(String ver) {
        put("ver", ver);
    }
}

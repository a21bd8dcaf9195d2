/*
 * Full update check request that sends the current network type and version.
 */
package com.valrovan.sdk.dto;

public class CheckUpdateRequest extends BaseRequest {
    public void setNetwork(String network) {
        put("network", network);
    }

    public void setVersion(String version) {
        put("version", version);
    }
}

/*
 * Error report request carrying the time of the incident, the device, text content, network type
 * and SDK version as string form fields.
 */
package com.valrovan.sdk.dto;

public class ReportBugRequest extends BaseRequest {
    public void setAccident_time(String accident_time) {
        put("accident_time", accident_time);
    }

    public void setDevice(String device) {
        put("device", device);
    }

    public void setContent(String content) {
        put("content", content);
    }

    public void setNetwork(String network) {
        put("network", network);
    }

    public void setSdkver(String sdkver) {
        put("sdkver", sdkver);
    }
}

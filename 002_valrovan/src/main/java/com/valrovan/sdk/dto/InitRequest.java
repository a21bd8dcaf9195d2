/*
 * Carries device and app details for the SDK init call: identifiers, hardware and OS info,
 * network, screen, SDK and game versions, channel version and package name. Each setter stores one
 * form field under its own name through put. A null becomes empty, a repeated call keeps the last
 * value, and fields that were never set are left out of the body.
 */
package com.valrovan.sdk.dto;

public class InitRequest extends BaseRequest {
    public void setAppid(String appid) {
        put("appid", appid);
    }

    public void setDevice(String device) {
        put("device", device);
    }

    public void setIdfa(String idfa) {
        put("idfa", idfa);
    }

    public void setIdfv(String idfv) {
        put("idfv", idfv);
    }

    public void setImei(String imei) {
        put("imei", imei);
    }

    public void setImsi(String imsi) {
        put("imsi", imsi);
    }

    public void setMac(String mac) {
        put("mac", mac);
    }

    public void setModel(String model) {
        put("model", model);
    }

    public void setNetwork(String network) {
        put("network", network);
    }

    public void setOther(String other) {
        put("other", other);
    }

    public void setScreen(String screen) {
        put("screen", screen);
    }

    public void setSdkver(String sdkver) {
        put("sdkver", sdkver);
    }

    public void setSerial(String serial) {
        put("serial", serial);
    }

    public void setSysname(String sysname) {
        put("sysname", sysname);
    }

    public void setSysteminfo(String systeminfo) {
        put("systeminfo", systeminfo);
    }

    public void setUdid(String udid) {
        put("udid", udid);
    }

    public void setUuid(String uuid) {
        put("uuid", uuid);
    }

    public void setVersion(String version) {
        put("version", version);
    }

    /**
     * ver and version are separate fields, and sdkver and adver are sent alongside them; the
     * caller decides which value goes in each.
     */
    public void setVer(String ver) {
        put("ver", ver);
    }

    public void setAdver(String adver) {
        put("adver", adver);
    }

    public void setChannel_version(String channel_version) {
        put("channel_version", channel_version);
    }

    public void setPackage_name(String package_name) {
        put("package_name", package_name);
    }
}

/*
 * Plain holder for the game's app id and secret, set and read through getters and setters with no
 * checks.
 */
package com.valrovan.sdk.vo;

/**
 * 游戏的应用信息
 */
public class AppInfo {
    private String appId;
    private String appSeceret;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppSeceret() {
        return appSeceret;
    }

    public void setAppSeceret(String appSeceret) {
        this.appSeceret = appSeceret;
    }
}

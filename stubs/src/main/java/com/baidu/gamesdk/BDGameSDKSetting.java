package com.baidu.gamesdk;

/** Stand-in for the Baidu game SDK's init settings (outside code): holds the app id and key that init checks. */
public class BDGameSDKSetting {
    public enum Domain { RELEASE, DEBUG }

    public enum Orientation { LANDSCAPE, PORTRAIT }

    int appId;
    String appKey;

    public void setAppID(int appId) {
        this.appId = appId;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setDomain(Domain domain) {
    }

    public void setOrientation(Orientation orientation) {
    }
}

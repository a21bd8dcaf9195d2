package com.baidu.platformsdk;

/**
 * Settings of the account platform.
 */
public class BDPlatformSetting {

    public enum Domain { DOMAIN_RELEASE, DOMAIN_DEBUG }
}

package com.baidu.bdgame.sdk.account;

import com.baidu.platformsdk.BDPlatformSetting;

/**
 * The account platform's domain; AccountManager.pay sets it, the pay center's title shows DEBUG.
 */
public class SdkConfig {
    public static BDPlatformSetting.Domain domain = BDPlatformSetting.Domain.DOMAIN_RELEASE;
}

/*
 * Reports whether login goes through the third-party channel, and gives false until SDK
 * initialization has finished.
 */
package com.valrovan.sdk.open;

import com.valrovan.sdk.core.FusionSdkContext;

/**
 * 登录方式
 */
public class OAuthApi {
    /** 是否通过第三方渠道登录 */
    public static boolean isThridLogin() {
        return FusionSdkContext.isInitialized() && FusionSdkContext.initResult.isOpenLogin();
    }
}

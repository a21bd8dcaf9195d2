/*
 * Each call constructs a new plugin instance; neither method caches or shares one.
 */
package com.valrovan.sdk.callback;

import com.valrovan.sdk.core.SdkPlugin;

public class SdkFactory {

    public static SdkPlugin createPrimary() {
        return new ValroVanChannel();
    }

    public static SdkPlugin createSecondary() {
        return new BaiduChannel();
    }

}

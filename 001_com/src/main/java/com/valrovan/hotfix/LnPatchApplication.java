/*
 * Installs the hot-fix patch from attachBaseContext, right after the base context is set and
 * before the Application's onCreate.
 */
package com.valrovan.hotfix;

import android.app.Application;
import android.content.Context;

/**
 * 宿主Application: 启动时加载补丁
 */
public class LnPatchApplication extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        LnPatch.install(base);
    }
}

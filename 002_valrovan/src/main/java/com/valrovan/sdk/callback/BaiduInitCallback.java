package com.valrovan.sdk.callback;

import com.baidu.gamesdk.IResponse;

/**
 * 百度SDK初始化回调，结果交给BaiduChannel.init上报
 */
class BaiduInitCallback implements IResponse<Void> {
    final BaiduChannel adapter;

    BaiduInitCallback(BaiduChannel adapter) {
        this.adapter = adapter;
    }

    /**
     * Records the init result, which the plugin's init reports to its listener.
     */
    @Override
    public void onResponse(int code, String msg, Void content) {
        adapter.sdkInitCode = code;
        adapter.sdkInitMsg = msg;
    }
}

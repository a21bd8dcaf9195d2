package com.valrovan.sdk.callback;

import com.baidu.gamesdk.IResponse;

/**
 * 百度SDK初始化回调，结果不做处理
 */
class BaiduInitCallback implements IResponse<Void> {
    final BaiduChannel adapter;

    BaiduInitCallback(BaiduChannel adapter) {
        this.adapter = adapter;
    }

    /**
     * The init result is ignored, so a failed BDGameSDK.init is not reported anywhere.
     */
    @Override
    public void onResponse(int code, String msg, Void content) {
    }
}

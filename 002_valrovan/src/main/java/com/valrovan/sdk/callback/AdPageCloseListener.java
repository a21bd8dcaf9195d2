/*
 * Handed to the ActivityAdPage that BaiduChannel.init creates; its onClose callback takes no
 * action when the page closes.
 */
package com.valrovan.sdk.callback;

import com.baidu.gamesdk.ActivityAdPage;

class AdPageCloseListener implements ActivityAdPage.Listener {
    final BaiduChannel adapter;

    AdPageCloseListener(BaiduChannel adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClose() {
    }
}

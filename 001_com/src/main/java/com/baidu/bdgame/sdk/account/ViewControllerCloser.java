package com.baidu.bdgame.sdk.account;

import com.baidu.platformsdk.controller.ViewControllerManager;

/**
 * Closes the current screen: back to the previous one, or the host closes when there is none.
 */
public class ViewControllerCloser {
    private final ViewControllerManager manager;

    public ViewControllerCloser(ViewControllerManager manager) {
        this.manager = manager;
    }

    public void close() {
        manager.showPrevious(null);
    }
}

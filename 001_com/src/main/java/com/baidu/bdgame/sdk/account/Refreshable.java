package com.baidu.bdgame.sdk.account;

/**
 * A screen that can reload itself after a refused login (the 91 login view asks its screen).
 */
public interface Refreshable {
    void refresh();
}

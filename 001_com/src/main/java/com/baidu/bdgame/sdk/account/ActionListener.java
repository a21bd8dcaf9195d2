package com.baidu.bdgame.sdk.account;

/**
 * The button of a BrandDialog.
 */
public interface ActionListener {
    void onAction();
}

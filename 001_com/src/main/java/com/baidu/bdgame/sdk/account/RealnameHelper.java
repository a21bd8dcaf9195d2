package com.baidu.bdgame.sdk.account;

/**
 * BrandDialog under the name the login panel uses.
 */
public class RealnameHelper extends BrandDialog {
}

package com.baidu.bdgame.sdk.account;

/**
 * EncodeUtil under the name LoginPanel uses.
 */
public class CodecUtil extends EncodeUtil {
}

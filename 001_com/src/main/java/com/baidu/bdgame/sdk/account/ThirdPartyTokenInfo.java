package com.baidu.bdgame.sdk.account;

/**
 * A third-party token the platform refused: its message.
 */
public class ThirdPartyTokenInfo extends LoginErrorData {

    public ThirdPartyTokenInfo(String message) {
        super(message);
    }
}

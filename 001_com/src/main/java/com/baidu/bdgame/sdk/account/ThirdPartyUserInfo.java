package com.baidu.bdgame.sdk.account;

/**
 * A third-party login that passed: the platform login it became.
 */
public class ThirdPartyUserInfo extends LoginResultData {

    public ThirdPartyUserInfo(String uid, String username, String accessToken) {
        super(uid, username, accessToken);
    }
}

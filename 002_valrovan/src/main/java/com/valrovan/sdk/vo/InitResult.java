/*
 * Turns an InitResponse into flags and values that the rest of the SDK reads: parse copies the
 * token and the two numbers and turns each string switch into a boolean. The fields have only
 * getters, so a result cannot change once parsed.
 */
package com.valrovan.sdk.vo;

import com.valrovan.sdk.dto.InitResponse;

/**
 * 聚合SDK初始化结果，也是之后各接口请求的会话
 */
public class InitResult {

    private String accessToken;
    private boolean openLogin;
    private boolean openPay;
    private boolean allLog;
    private boolean update;
    private boolean diffUpdate;
    private int alive;
    private int acquire_auth;

    /**
     * 标识为"1"时开启；is_log为"2"时记录全部日志
     */
    public static InitResult parse(InitResponse response) {
        InitResult result = new InitResult();
        // parse reads response.data with no null check, so it expects a response that has data.
        result.accessToken = response.data.access_token;
        // Only the exact string "1" switches a flag on; "0", "true", null or a missing value all
        // give false.
        result.openLogin = "1".equals(response.data.is_open_login);
        result.openPay = "1".equals(response.data.is_open_pay);
        // Logging checks for "2", not "1": an is_log of "1" leaves allLog false.
        result.allLog = "2".equals(response.data.is_log);
        result.update = "1".equals(response.data.is_update);
        result.diffUpdate = "1".equals(response.data.is_diff_update);
        result.alive = response.data.alive;
        result.acquire_auth = response.data.acquire_auth;
        return result;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public boolean isOpenLogin() {
        return openLogin;
    }

    public boolean isOpenPay() {
        return openPay;
    }

    public boolean isAllLog() {
        return allLog;
    }

    public boolean isUpdate() {
        return update;
    }

    public boolean isDiffUpdate() {
        return diffUpdate;
    }

    public int getAlive() {
        return alive;
    }

    public int getAcquire_auth() {
        return acquire_auth;
    }
}

/*
 * Init reply whose data holds the session access token, string switches for login, pay, logging
 * and updates, and two integer settings.
 */
package com.valrovan.sdk.dto;

public class InitResponse extends BaseResponse {
    public Data data;

    public static class Data {
        public String access_token;
        public String is_open_login;
        public String is_open_pay;
        public String is_log;
        public String is_update;
        public String is_diff_update;
        public int alive;
        public int acquire_auth;
    }
}

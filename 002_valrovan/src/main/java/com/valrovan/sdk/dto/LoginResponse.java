/*
 * Login reply. data gives the union uid, account and login token through getters, while openid is
 * a public field read directly.
 */
package com.valrovan.sdk.dto;

public class LoginResponse extends BaseResponse {
    public Data data;

    public static class Data {
        private String union_uid;
        private String account;
        private String login_token;
        public String openid;

        public String getUnion_uid() {
            return union_uid;
        }

        public String getAccount() {
            return account;
        }

        public String getLogin_token() {
            return login_token;
        }
    }
}

package com.baidu.sapi2.dto;

/** Stand-in for the passport sign-in SDK (sapi2): see SapiAccountService. */
public class LoginDTO {
    public enum LoginType { MERGE, PHONE, USERNAME }

    public String account;
    public String password;
    public String captcha;
    public LoginType loginType = LoginType.MERGE;
}

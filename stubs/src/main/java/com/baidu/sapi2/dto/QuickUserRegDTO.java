package com.baidu.sapi2.dto;

/** Stand-in for the passport sign-in SDK (sapi2): see SapiAccountService. */
public class QuickUserRegDTO {
    public String username;
    public String password;
    public String captcha;
}

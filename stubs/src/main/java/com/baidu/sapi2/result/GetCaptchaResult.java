package com.baidu.sapi2.result;

/** Stand-in for the passport sign-in SDK (sapi2): see SapiAccountService. */
public class GetCaptchaResult extends SapiResult {
    public byte[] captchaImage;
}

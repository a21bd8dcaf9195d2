package com.baidu.sapi2;

/** Stand-in for the passport sign-in SDK (sapi2): see SapiAccountService. */
public class SapiAccount {
    public String uid;
    public String username;
    public String bduss;
}

package com.baidu.sapi2.result;

/** Stand-in for the passport sign-in SDK (sapi2): see SapiAccountService. */
public class FastRegResult extends SapiResult {
}

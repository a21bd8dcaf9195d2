package com.baidu.sapi2.result;

import java.util.List;

/** Stand-in for the passport sign-in SDK (sapi2): see SapiAccountService. */
public class QuickUserRegResult extends SapiResult {
    public List<String> sugUsernameList;
}

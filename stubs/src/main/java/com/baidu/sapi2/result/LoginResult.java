package com.baidu.sapi2.result;

/** Stand-in for the passport sign-in SDK (sapi2): see SapiAccountService. */
public class LoginResult extends SapiResult {
    /** The page a proxy action asks the user to pass. */
    public static class Action {
        public String actionTitle;
        public String actionUrl;
    }

    public Action action;
}

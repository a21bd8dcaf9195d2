package com.baidu.sapi2;

/**
 * Stand-in for the passport sign-in SDK (sapi2): holds the in-memory passport and the current
 * session.
 */
public class SapiAccountManager {
    private static final SapiAccountManager INSTANCE = new SapiAccountManager();
    private final SapiAccountService service = new SapiAccountService(this);
    SapiAccount session;

    public static SapiAccountManager getInstance() {
        return INSTANCE;
    }

    public SapiAccountService getAccountService() {
        return service;
    }

    public SapiAccount getSession() {
        return session;
    }

    /** Only "bduss" is kept. */
    public String getSession(String key) {
        return session != null && "bduss".equals(key) ? session.bduss : null;
    }
}

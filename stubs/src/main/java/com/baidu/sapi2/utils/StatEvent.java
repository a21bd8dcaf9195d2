package com.baidu.sapi2.utils;

/** Stand-in for the passport sign-in SDK (sapi2): see SapiAccountService. */
public enum StatEvent { PV_LOGIN, OP_LOGIN, PV_QUICK_USER_REG, OP_QUICK_USER_REG }

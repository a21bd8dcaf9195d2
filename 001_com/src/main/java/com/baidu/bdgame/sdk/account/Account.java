/*
 * Holds one saved account and its login, as ActionRunner reads them from and writes them to the
 * saved accounts. The getter pairs (getUsername and getName, getToken and getCredential) each
 * return the same field, and hasSavedLogin decides whether a login may be retried with the token.
 */
package com.baidu.bdgame.sdk.account;

import android.text.TextUtils;

/**
 * A saved platform account: its name, its type (0 passport, 2 platform "91") and its saved
 * login, a token whose password is the passport session it was issued for.
 */
public class Account {

    public static class Token {
        final String value;
        /**
         * Not final, unlike value, so setPassword can replace the session a token stands for
         * without building a new Token.
         */
        String password;

        Token(String value, String password) {
            this.value = value;
            this.password = password;
        }

        public String getValue() {
            return value;
        }

        public String getPassword() {
            return password;
        }

        public void setPassword(String password) {
            this.password = password;
        }
    }

    final String name;
    final String uid;
    final int type;
    final Token token;

    Account(String name, String uid, int type, Token token) {
        this.name = name;
        this.uid = uid;
        this.type = type;
        this.token = token;
    }

    public String getUsername() {
        return name;
    }

    public String getName() {
        return name;
    }

    public Token getToken() {
        return token;
    }

    public Token getCredential() {
        return token;
    }

    public String getPassword() {
        return token == null ? null : token.getPassword();
    }

    /**
     * False with no token or an empty value; ActionRunner.login then refuses this account instead
     * of retrying the passport session.
     */
    public boolean hasSavedLogin() {
        return token != null && !TextUtils.isEmpty(token.getValue());
    }
}

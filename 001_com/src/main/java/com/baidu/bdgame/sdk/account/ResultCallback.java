package com.baidu.bdgame.sdk.account;

/**
 * Result of an asynchronous account call: a code (0 is success), its message and its data.
 */
public interface ResultCallback<T> {
    void onResult(int resultCode, String resultDesc, T resultData);
}

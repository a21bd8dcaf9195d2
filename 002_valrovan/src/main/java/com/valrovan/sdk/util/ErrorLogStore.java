/*
 * Thin wrapper around one private SharedPreferences file named by the caller: put and remove apply
 * their changes asynchronously, and getAll returns every stored key with its value.
 */
package com.valrovan.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * 本地保存的错误日志，按时间保存在一个SharedPreferences文件中
 */
public class ErrorLogStore {
    private final SharedPreferences preferences;

    public ErrorLogStore(Context context, String name) {
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public void put(String key, String value) {
        // Putting an existing key replaces its value.
        preferences.edit().putString(key, value).apply();
    }

    public void remove(String key) {
        preferences.edit().remove(key).apply();
    }

    public Map<String, ?> getAll() {
        return preferences.getAll();
    }
}

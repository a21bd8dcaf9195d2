/*
 * Holds one Gson instance for the whole process and parses JSON text into a given class. A
 * JsonSyntaxException becomes SdkException -101 carrying httpJsonError. Other runtime exceptions
 * thrown by Gson pass through unchanged.
 */
package com.valrovan.sdk.util;

import com.google.gson.ln.Gson;
import com.google.gson.ln.JsonSyntaxException;
import com.valrovan.sdk.core.ApiConfig;
import com.valrovan.sdk.exception.SdkException;

public class JsonUtil {

    private Gson gson = new Gson();

    /**
     * 单例模式 内部类 能够保证创建一个实例
     */
    private static class Holder {
        /**
         * Created on the first getInstance call, when the JVM initialises the holder class; the
         * JVM also serialises that initialisation.
         */
        public static final JsonUtil instance = new JsonUtil();
    }

    private JsonUtil() {
    }

    public static JsonUtil getInstance() {
        return Holder.instance;
    }

    public <T> T fromJson(Class<T> clazz, String json) throws SdkException {
        try {
            return gson.fromJson(json, clazz);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            throw new SdkException(-101, ApiConfig.StringRes.httpJsonError, e);
        }
    }

}

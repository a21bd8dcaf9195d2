/*
 * Shares one Gson instance behind a singleton to map JSON text onto a class the caller supplies.
 */
package com.valrovan.push.util;

import com.google.gson.ln.Gson;
import com.google.gson.ln.JsonParseException;
import com.valrovan.push.error.ClientException;

public class JsonParser {

    private static final JsonParser instance = new JsonParser();

    private Gson gson = new Gson();

    private JsonParser() {
    }

    public static JsonParser getInstance() {
        return instance;
    }

    /**
     * 服务器返回的格式错误不重试，以 ClientException 抛出
     */
    public Object parse(Class<?> clazz, String json) throws ClientException {
        try {
            // A JsonParseException, such as a syntax error, becomes ClientException code -101. The
            // caller must cast the returned Object.
            return gson.fromJson(json, clazz);
        } catch (JsonParseException e) {
            throw new ClientException(-101, "服务器返回数据格式错误");
        }
    }
}

/*
 * Collects form parameters for an aggregation SDK request in a sorted map and encodes them as a
 * URL-encoded form body. Subclasses add typed setters that all go through put.
 */
package com.valrovan.sdk.dto;

import com.valrovan.sdk.core.ApiConfig;
import com.valrovan.sdk.exception.SdkException;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.TreeMap;

/**
 * 聚合SDK请求：接口路径与表单参数，参数按名称排序后以表单方式提交
 */
public abstract class BaseRequest {

    private String apiUrl;
    private final Map<String, String> params = new TreeMap<>();

    public String getApiUrl() {
        return apiUrl;
    }

    public void setApiUrl(String apiUrl) {
        this.apiUrl = apiUrl;
    }

    protected void put(String key, String value) {
        // Null is stored as an empty string, so every key that was set appears in the body;
        // setting a key again replaces its value.
        params.put(key, value == null ? "" : value);
    }

    public void setAppsecret(String appsecret) {
        put("appsecret", appsecret);
    }

    public void setAccess_token(String access_token) {
        put("access_token", access_token);
    }

    public void setTime(String time) {
        put("time", time);
    }

    public String getHttpPostContent() throws SdkException {
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                // Only values are encoded, and keys come out in sorted order. Example: appid "a b"
                // and time "5" give appid=a+b&time=5.
                sb.append(entry.getKey()).append('=').append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new SdkException(-301, ApiConfig.StringRes.mcryptEncryptError, e);
        }
        return sb.toString();
    }
}

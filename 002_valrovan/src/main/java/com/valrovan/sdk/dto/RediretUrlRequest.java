/*
 * Asks the server to resolve a URL, which is sent as the url form field.
 */
package com.valrovan.sdk.dto;

public class RediretUrlRequest extends BaseRequest {
    public void setUrl(String url) {
        put("url", url);
    }
}

/*
 * Reply carrying the resolved URL inside data, readable only through getUrl.
 */
package com.valrovan.sdk.dto;

public class RediretUrlResponse extends BaseResponse {
    public Data data;

    public static class Data {
        private String url;

        public String getUrl() {
            return url;
        }
    }
}

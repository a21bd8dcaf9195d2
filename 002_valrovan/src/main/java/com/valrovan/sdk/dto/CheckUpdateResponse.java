/*
 * Reply to a full update check. data carries the is_update flag, a title, a remark and a download
 * url as strings, readable only through getters.
 */
package com.valrovan.sdk.dto;

public class CheckUpdateResponse extends BaseResponse {
    public Data data;

    public static class Data {
        private String is_update;
        private String title;
        private String remark;
        private String url;

        public String getIs_update() {
            return is_update;
        }

        public String getTitle() {
            return title;
        }

        public String getRemark() {
            return remark;
        }

        public String getUrl() {
            return url;
        }
    }
}

/*
 * Holds a parsed certification request (the stage it applies to, a URL to open, and whether it is
 * forced) and a process-wide close callback. parseResult turns raw string fields into an instance.
 * The code that finishes the certification flow calls certClose, which forwards the outcome to the
 * callback registered through setCertCallback, if one is set.
 */
package com.valrovan.official.vo;

import java.net.URLDecoder;

public class CertResult {

    public static final int TIME_NONE = 0;
    public static final int TIME_LOGIN = 1;
    public static final int TIME_PY = 2;

    public interface CertCallback{
        void onClose(boolean passed, boolean forced);
    }
    /**
     * Static, so one callback is shared across all instances, and registering again replaces the
     * previous one.
     */
    private static CertCallback certCallback;

    private int time = TIME_NONE;
    private String url = "";
    private boolean isForce = false;

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isForce() {
        return isForce;
    }

    public void setForce(boolean isForce) {
        this.isForce = isForce;
    }

    public static CertResult parseResult(String time_str, String url, String force_str) {
        CertResult result = new CertResult();

        // Only the exact strings "1" and "2" select a stage; null, empty or any other value falls
        // back to TIME_NONE.
        if ("1".equals(time_str)) {
            result.time = CertResult.TIME_LOGIN;
        } else if ("2".equals(time_str)) {
            result.time = CertResult.TIME_PY;
        } else {
            result.time = CertResult.TIME_NONE;
        }

        // Decodes percent escapes and '+' as UTF-8, and uses the single-argument decode if the
        // charset call throws.
        try {
            result.url = URLDecoder.decode(url, "UTF-8");
        } catch (Exception e) {
            result.url = URLDecoder.decode(url);
        }

        // Anything other than exactly "1", including null, leaves the request unforced.
        result.isForce = "1".equals(force_str);

        return result;
    }

    public static CertCallback getCertCallback() {
        return certCallback;
    }

    public static void setCertCallback(CertCallback certCallback) {
        CertResult.certCallback = certCallback;
    }

    public static void certClose(boolean passed, boolean forced){
        if(certCallback != null)
            certCallback.onClose(passed, forced);
    }
}

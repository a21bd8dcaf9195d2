package com.bridetra.platform.util;

import android.util.Base64;

/**
 * Stand-in for the DK game platform SDK that hosts the float web panel: the public parameters encoded for a URL (URL-safe
 * Base64).
 */
public class ParamEncoder {

    public String encode(String params) {
        return params == null ? "" : Base64.encodeToString(params.getBytes(), Base64.URL_SAFE | Base64.NO_WRAP);
    }
}

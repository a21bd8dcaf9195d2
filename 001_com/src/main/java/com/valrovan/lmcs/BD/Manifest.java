/*
 * Exposes one permission name as a string constant, nested under permission.
 */
package com.valrovan.lmcs.BD;

public final class Manifest {
    public static final class permission {
        public static final String ttsj="getui.permission.GetuiService.com.valrovan.ttsj";
    }
}

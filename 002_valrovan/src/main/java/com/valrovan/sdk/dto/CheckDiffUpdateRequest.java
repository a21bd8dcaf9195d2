/*
 * Differential update check that sends the current version_code as a form field.
 */
package com.valrovan.sdk.dto;

public class CheckDiffUpdateRequest extends BaseRequest {
    public void setVersion_code(String version_code) {
        put("version_code", version_code);
    }
}

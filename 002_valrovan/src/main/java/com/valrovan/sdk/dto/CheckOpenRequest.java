/*
 * Request with only the inherited common fields; it adds no parameters of its own.
 */
package com.valrovan.sdk.dto;

public class CheckOpenRequest extends BaseRequest {
}

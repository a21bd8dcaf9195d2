/*
 * Common fields shared by every server reply: the status code ret and the message msg.
 */
package com.valrovan.sdk.dto;

/**
 * 服务器返回的公共部分：ret为0且msg不为空表示成功
 */
public class BaseResponse {
    public int ret;
    public String msg;
}

package com.valrovan.push.dto;

/**
 * 服务器返回的公共部分：ret 为 0 且 msg 非空即成功
 */
public class BaseResponse {
	public int ret;
	public String msg;
}

package com.valrovan.official.dto;

/**
 * 响应：ret 为 0 且 msg 非空时成功
 */
public class BaseResponse {
	public int ret = -1;
	public String msg;
}

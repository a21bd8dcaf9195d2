/*
 * Reply to login-type requests: account, password, union_uid and login_token, plus the three cert
 * fields.
 */
package com.valrovan.official.dto;

/**
 * 登录、注册、游客与自动登录的响应
 */
public class LoginResponse extends BaseResponse {
	public Data data;

	public static class Data {
		public String account, password, union_uid, login_token;
		public String cert_time, cert_url, cert_force;
	}
}

/*
 * Account data for login and registration requests; which fields NetMsgHandler sends depends on
 * the request. password goes to login and register, and code only to register. login_token goes to
 * auto-login, logout, bind and pay order. type is sent as a decimal string.
 */
package com.valrovan.official.vo;

/**
 * 用户信息。type 11 为账号，12 为手机号，13 为游客。
 */
public class UserBean {
	private String account;
	private String password;
	private String union_uid;
	private String login_token;
	private String code;
	private int type;

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getUnion_uid() {
		return union_uid;
	}

	public void setUnion_uid(String union_uid) {
		this.union_uid = union_uid;
	}

	public String getLogin_token() {
		return login_token;
	}

	public void setLogin_token(String login_token) {
		this.login_token = login_token;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}

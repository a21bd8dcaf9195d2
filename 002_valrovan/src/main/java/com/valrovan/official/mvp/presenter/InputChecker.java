/*
 * Validates login and registration input. Each method returns null when the value is accepted,
 * otherwise the ServerConfig.StringRes message for the first rule it breaks.
 */
package com.valrovan.official.mvp.presenter;

import com.valrovan.official.core.ServerConfig;
import com.valrovan.official.util.StringUtils;

/**
 * 输入格式检查，返回错误提示，格式正确时返回 null
 */
public class InputChecker {

	/** 账号：6-20 位字母、数字或下划线 **/
	public static String checkAccount(String account) {
		// The regex only sets a minimum of six allowed characters, so an overlong account passes
		// here and is caught by the next check. For example, user_ plus 16 digits is 21 characters
		// and returns accountOverlongError.
		if (account == null || !account.matches("[A-Za-z0-9_]{6,}"))
			return ServerConfig.StringRes.accountFormatError;
		if (account.length() > 20)
			return ServerConfig.StringRes.accountOverlongError;
		return null;
	}

	/** 密码：6-20 位可见 ASCII 字符 **/
	public static String checkPassword(String password) {
		// Length is checked before content. A nine-character value with a space, such as pass
		// word, passes here but fails the range 0x21–0x7e below, which excludes space.
		if (password == null || password.length() < 6 || password.length() > 20)
			return ServerConfig.StringRes.passwordFormatError;
		if (!password.matches("[\\x21-\\x7e]+"))
			return ServerConfig.StringRes.passwordInvalidError;
		return null;
	}

	/** 手机号：1 开头的 11 位数字 **/
	public static String checkMobile(String mobile) {
		if (StringUtils.isEmpty(mobile))
			return ServerConfig.StringRes.mobileNullError;
		if (!mobile.matches("1\\d{10}"))
			return ServerConfig.StringRes.mobileInvalidError;
		return null;
	}

	/** 验证码：4-6 位数字 **/
	public static String checkCode(String code) {
		return code != null && code.matches("\\d{4,6}") ? null : ServerConfig.StringRes.authCodeInvalidError;
	}
}

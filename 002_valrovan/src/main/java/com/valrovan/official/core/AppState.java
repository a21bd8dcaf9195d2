/*
 * Process-wide mutable state that the SDK's screens share through public static fields. It holds
 * the channel settings, app info, the current user and cert result, and an SDK state code whose
 * ready value is 2. The object fields start non-null.
 */
package com.valrovan.official.core;

import android.content.Context;

import com.valrovan.official.vo.AppInfo;
import com.valrovan.official.vo.CertResult;
import com.valrovan.official.vo.InitialResult;
import com.valrovan.official.vo.UserBean;

public class AppState {
	public static String host;
	public static String lang;
	public static String sourceLang;
	/**
	 * 应用上下文
	 */
	public static Context appContext;
	/**
	 * 应用信息
	 */
	public static AppInfo appInfo;
	/**
	 * 防沉迷标识
	 */
	public static boolean certPassed = false;

	/**
	 * 当前SDK状态
	 */
	public static int sdkState = 3;

	/**
	 * 渠道配置
	 */
	public static InitialResult initialResult = new InitialResult();

	/**
	 * 当前用户信息
	 */
	public static UserBean userBean = new UserBean();
	/**
	 * 当前用户的防沉迷结果
	 */
	public static CertResult certResult = new CertResult();

	/**
	 * 判断SDK是否准备就绪
	 */
	public static boolean isSdkStateReady() {
		// The start value 3 is not ready, so this stays false until something sets sdkState to 2.
		return sdkState == 2;
	}
}

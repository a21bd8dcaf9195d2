/*
 * Eager singleton that sends a role report through an OkHttpAsyncTask with the caller's callback.
 * setCancelAble(false) is applied before execute, so it is in effect when the task starts.
 */
package com.valrovan.official.manager;

import android.content.Context;

import com.valrovan.official.callback.RequestCallback;
import com.valrovan.official.dto.BaseResponse;
import com.valrovan.official.oknet.NetMsgHandler;
import com.valrovan.official.oknet.OkHttpAsyncTask;
import com.valrovan.official.vo.GameRoleBean;

/**
 * 向官方服务器上报角色信息
 */
public class RoleReporter {
	private static final RoleReporter instance = new RoleReporter();

	public static RoleReporter getInstance() {
		return instance;
	}

	public void report(Context context, GameRoleBean role, RequestCallback<BaseResponse> callback) {
		OkHttpAsyncTask<BaseResponse> task = new OkHttpAsyncTask<>(callback, BaseResponse.class, context);
		task.setCancelAble(false);
		task.execute(NetMsgHandler.createRoleRequest(role));
	}
}

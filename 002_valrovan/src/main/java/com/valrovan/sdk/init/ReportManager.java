/*
 * Handles the fusion SDK's reporting. Error logs are saved to a local ErrorLogStore named
 * "fusion_error_log" and later resent to the server. Role data is sent to the server, and the role
 * is kept in memory. Saving and resending run only when the SDK is initialized and
 * initResult.isAllLog() is true. collectRole needs only initialization and otherwise fails with
 * -104. Requests run as OkHttpAsyncTask instances with ReportBugCallback or CollectRoleCallback,
 * and the single instance is created lazily by getInstance.
 */
package com.valrovan.sdk.init;

import android.app.Activity;
import android.content.Context;

import com.valrovan.sdk.core.FusionSdkContext;
import com.valrovan.sdk.core.LoginListener;
import com.valrovan.sdk.dto.BaseRequest;
import com.valrovan.sdk.dto.BaseResponse;
import com.valrovan.sdk.exception.ValroVanException;
import com.valrovan.sdk.oknet.NetMsgHandler;
import com.valrovan.sdk.oknet.OkHttpAsyncTask;
import com.valrovan.sdk.util.ErrorLogStore;
import com.valrovan.sdk.util.Logger;
import com.valrovan.sdk.vo.GameRoleBean;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportManager {
	private static ReportManager instance;

	/** 最近上报的角色，心跳上报在线时长时使用 */
	GameRoleBean role;
	
	private ReportManager() {}

	/**
	 * Synchronized, so concurrent first calls still create only one instance.
	 */
	public synchronized static ReportManager getInstance() {
		if (instance == null) {
			instance = new ReportManager();
		}
		return instance;
	}

    /**
     * 如果不是全记录，不会保存，不会上报
     */
    public void saveErrorLog(Context context, String errorInfo, String time, String networkStatus) {
        try {
            // Each entry is stored under its time string, with a JSON value holding errorInfo,
            // time and networkType. resendErrorLogs reads back exactly these three fields.
            if (FusionSdkContext.isInitialized() && FusionSdkContext.initResult.isAllLog()) {
                //仅当log开关开启时，才收集log保存到本地
                ErrorLogStore elsLocalStore = new ErrorLogStore(context, "fusion_error_log");
                JSONObject obj = new JSONObject();
                obj.put("errorInfo", errorInfo);
                obj.put("time", time);
                obj.put("networkType", networkStatus);
                elsLocalStore.put(time, obj.toString());
            }
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }

    }

    /**
     * 将本地保存的log上传至服务器
     */
    public void resendErrorLogs(final Context context) {
        try {
            if (FusionSdkContext.isInitialized() && FusionSdkContext.initResult.isAllLog()) {
                //仅当log开关开启时，才收集log上报服务器
                final ErrorLogStore elsLocalStore = new ErrorLogStore(context, "fusion_error_log");
                // Walks the stored values, not the keys; each value is the JSON text of one error
                // log. Each entry gets its own non-cancelable request, and ReportBugCallback
                // receives the store and that entry.
                for (Iterator iterator = elsLocalStore.getAll().values().iterator(); iterator.hasNext();) {
                    String errorLogJson = (String) iterator.next();
                    // If a stored value is not valid JSON, this line throws and the catch below
                    // ends the loop, so later entries are not sent on this call.
                    final JSONObject errorLogObj = new JSONObject(errorLogJson);
                    OkHttpAsyncTask<BaseResponse> task = new OkHttpAsyncTask<BaseResponse>(new ReportBugCallback(this, elsLocalStore, errorLogObj), BaseResponse.class, context, false);
                    task.setCancelAble(false);
                    // optString does not throw for a missing field, so an incomplete entry is
                    // still sent.
                    BaseRequest reportBugRequest = NetMsgHandler.createReportBugRequest(context, errorLogObj.optString("time"), errorLogObj.optString("networkType"), errorLogObj.optString("errorInfo"));
                    task.execute(reportBugRequest);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void collectRole(Context context, GameRoleBean gameRoleBean, LoginListener<BaseResponse> loginListener) {
        if (FusionSdkContext.isInitialized()) {
            // Replaced before the request is sent, so role holds the newest bean even if the
            // request fails.
            role = gameRoleBean;
            OkHttpAsyncTask<BaseResponse> task = new OkHttpAsyncTask<BaseResponse>(new CollectRoleCallback(this, loginListener), BaseResponse.class, context, false);
            task.setCancelAble(false);
            // The twelve role fields are passed one by one, in the same order as the bean's
            // getters appear here.
            BaseRequest collectRoleRequest = NetMsgHandler.createCollectRoleRequest(gameRoleBean.getBalance(),
                    gameRoleBean.getChannel(), gameRoleBean.getLevel(), gameRoleBean.getMount(), gameRoleBean.getPartyname(),
                    gameRoleBean.getRoleid(), gameRoleBean.getRolename(), gameRoleBean.getServer_id(), gameRoleBean.getSex(),
                    gameRoleBean.getSword(), gameRoleBean.getType(), gameRoleBean.getVip());
            task.execute(collectRoleRequest);
        } else if (loginListener != null) {
            // With the SDK not initialized, no request is made, role is left unchanged, and the
            // listener, if present, gets -104.
            loginListener.onError(new ValroVanException(-104, "sdk\u5c1a\u672a\u521d\u59cb\u5316"));
        }
    }

    /**
     * 记录打开网页客服（角色创建时间，未上报角色时为-1）
     */
    public void reportWebCustomService(Activity activity, long roleCTime) {
        // Only writes a log line with roleCTime. No request is sent.
        Logger.log("ReportManager", "web custom service, roleCTime = " + roleCTime);
    }

}

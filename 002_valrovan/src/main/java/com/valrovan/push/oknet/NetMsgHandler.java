/*
 * Builds the three request types sent to the push server: init, fetch notifications and report.
 * Each factory loads ChannelConfig from the context first. It then sets the endpoint path, the
 * access token and the same set of app and device fields, read from ChannelConfig and DeviceInfo.
 * Init goes out with an empty token, fetch and report use the caller's token, and report also adds
 * the message id and a status.
 */
package com.valrovan.push.oknet;

import android.content.Context;

import com.valrovan.push.ChannelConfig;
import com.valrovan.push.util.DeviceInfo;
import com.valrovan.push.dto.BaseRequest;
import com.valrovan.push.dto.GetNotifyRequest;
import com.valrovan.push.dto.InitRequest;
import com.valrovan.push.dto.ReportRequest;

public class NetMsgHandler {
	private final static String TAG = NetMsgHandler.class.getSimpleName();

	// 标识推送设备
	private static final String DEVICE_TYPE = "2";

	public static BaseRequest createInitRequest(Context context){
		// Loaded before any ChannelConfig getter below is called.
		ChannelConfig.load(context);

		InitRequest initRequest = new InitRequest();
		initRequest.setApiUrl("/init.php");
		// Empty rather than null, so the body carries access_token= with no value.
		initRequest.setAccessToken("");
		initRequest.setCampaign(ChannelConfig.getAppVersion());
		initRequest.setDevice_type(DEVICE_TYPE);
		initRequest.setApp(ChannelConfig.getAppId());
		initRequest.setUuid(DeviceInfo.getUuid(context));
		initRequest.setImei(DeviceInfo.getImei(context));
		initRequest.setModel(DeviceInfo.getModel(context));
		initRequest.setVersion(DeviceInfo.getVersion(context));
		initRequest.setNetwork(DeviceInfo.getNetwork(context));
		initRequest.setTs_version("1.0");
		initRequest.setPackage_version(ChannelConfig.getAdVersion());
		return initRequest;
	}
	
	
	public static BaseRequest createGetNotifyRequest(Context context, String token){
		ChannelConfig.load(context);

		GetNotifyRequest request = new GetNotifyRequest();
		request.setApiUrl("/p.php");
		request.setAccessToken(token);
		request.setCampaign(ChannelConfig.getAppVersion());
		request.setDevice_type(DEVICE_TYPE);
		request.setApp(ChannelConfig.getAppId());
		request.setUuid(DeviceInfo.getUuid(context));
		request.setImei(DeviceInfo.getImei(context));
		request.setModel(DeviceInfo.getModel(context));
		request.setVersion(DeviceInfo.getVersion(context));
		request.setNetwork(DeviceInfo.getNetwork(context));
		request.setTs_version("1.0");
		request.setPackage_version(ChannelConfig.getAdVersion());
		return request;
	}
	
	/**
	 * Same fields as the fetch request, plus the caller's id and status.
	 */
	public static BaseRequest createReportRequest(Context context, String token, String id, int status){
		ChannelConfig.load(context);

		ReportRequest request = new ReportRequest();
		request.setApiUrl("/c.php");
		request.setAccessToken(token);
		request.setMsid(id);
		request.setCampaign(ChannelConfig.getAppVersion());
		request.setDevice_type(DEVICE_TYPE);
		request.setApp(ChannelConfig.getAppId());
		request.setUuid(DeviceInfo.getUuid(context));
		request.setImei(DeviceInfo.getImei(context));
		request.setModel(DeviceInfo.getModel(context));
		request.setVersion(DeviceInfo.getVersion(context));
		request.setNetwork(DeviceInfo.getNetwork(context));
		request.setTs_version("1.0");
		request.setPackage_version(ChannelConfig.getAdVersion());
		// The status int is passed through unchanged; its values come from the caller.
		request.setM_status(status);
		return request;
	}
}

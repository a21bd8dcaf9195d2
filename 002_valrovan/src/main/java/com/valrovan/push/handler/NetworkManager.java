/*
 * Performs the push network calls (init, notification fetch, icon download and event report), each
 * reporting through a PushCallback. Init results are cached in the push_token preferences by
 * cacheInit and read back by loadCachedInit. requestNotify and reportEvent need that cached token
 * and fail with 44002 when it is missing or about to expire. Network requests run on
 * OkHttpAsyncTask, and the wrapper callbacks log the outcome; for init they also write the cache
 * before passing results on.
 */
package com.valrovan.push.handler;

import android.content.Context;
import android.content.SharedPreferences;

import com.valrovan.push.PushCallback;
import com.valrovan.push.dto.BaseRequest;
import com.valrovan.push.dto.BaseResponse;
import com.valrovan.push.dto.GetImageResponse;
import com.valrovan.push.dto.GetNotifyResponse;
import com.valrovan.push.dto.InitResponse;
import com.valrovan.push.error.BaseException;
import com.valrovan.push.oknet.NetMsgHandler;
import com.valrovan.push.oknet.OkHttpAsyncTask;
import com.valrovan.push.oknet.OkHttpDownloader;
import com.valrovan.push.util.Crypto;
import com.valrovan.push.util.Logger;

public class NetworkManager {
	private Context context;
	
	public NetworkManager(Context context) {
		this.context = context;
	}
	
	/**
	 * With refresh false, a still-valid cache answers at once, synchronously on the caller's
	 * thread. Neither the network nor cacheInit runs then, so the stored init_timestamp is kept.
	 * Otherwise a fresh request is sent.
	 */
	public void requestInit(PushCallback<InitResponse> callback, boolean refresh) {
		InitResponse cached = null;
		if (!refresh) {
			cached = loadCachedInit();
		}
		if (cached != null) {
			if (callback != null) {
				callback.onStart();
				callback.onSuccess(cached);
			}
		} else {
			OkHttpAsyncTask<InitResponse> task = new OkHttpAsyncTask<>(
					new InitCallbackWrapper(this, callback), InitResponse.class, context);
			BaseRequest request = NetMsgHandler.createInitRequest(context);
			task.execute(request);
		}
	}
	
	public void requestNotify(PushCallback<GetNotifyResponse> callback) {
		InitResponse cached = loadCachedInit();
		// On this path onStart is never called, only onError with 44002, which NotifyCallback
		// reads as a cue to re-init.
		if (cached == null) {
			BaseException err = new BaseException(44002, "Invalid token");
			Logger.log("NetworkManager", "Notify request failed: " + err.getErrorCode());
			if (callback != null) {
				callback.onError(err);
			}
		} else {
			OkHttpAsyncTask<GetNotifyResponse> task = new OkHttpAsyncTask<>(
					new NotifyCallbackWrapper(this, callback), GetNotifyResponse.class, context);
			BaseRequest request = NetMsgHandler.createGetNotifyRequest(context, cached.data.getAccess_token());
			task.execute(request);
		}
	}
	
	public void downloadImage(PushCallback<GetImageResponse> callback, String icon) {
		// onStart comes first on both paths, so even an empty URL produces an onStart before its
		// error.
		if (callback != null) {
			callback.onStart();
		}
		// A null or empty URL fails with -103 without touching the network.
		if (icon == null || "".equals(icon)) {
			if (callback != null) {
				callback.onError(new BaseException(-103, "url is null"));
			}
		} else {
			OkHttpDownloader downloader = new OkHttpDownloader(icon, new ImageDownloadListener(this, callback));
			downloader.download();
		}
	}
	
	public void reportEvent(PushCallback<BaseResponse> callback, String msid, int status) {
		InitResponse cached = loadCachedInit();
		// Same token precondition as requestNotify; the error is logged here because
		// ReportCallback never sees it.
		if (cached == null) {
			BaseException err = new BaseException(44002, "Invalid token");
			Logger.log("NetworkManager", "Report failed: " + msid + ", errCode=" + err.getErrorCode());
			if (callback != null) {
				callback.onError(err);
			}
		} else {
			OkHttpAsyncTask<BaseResponse> task = new OkHttpAsyncTask<>(
					new ReportCallback(this, callback, msid, status), BaseResponse.class, context);
			BaseRequest request = NetMsgHandler.createReportRequest(context, cached.data.getAccess_token(), msid, status);
			task.execute(request);
		}
	}
	
	// Cached init data is only used when every field is set and the token stays valid for at least five more seconds
	private InitResponse loadCachedInit() {
		InitResponse cached = new InitResponse();
		cached.ret = 0;
		cached.msg = "ok";
		cached.data = new InitResponse.Data();
		
		// Same file name and mode as cacheInit, so this reads what that method wrote.
		SharedPreferences preferences = context.getSharedPreferences("push_token", Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
		long timestamp = 0;
		try {
			cached.data.setAccess_token(Crypto.decrypt(preferences.getString("access_token", "")));
			// -1 stands for a missing key and disqualifies the cache below.
			cached.data.setCall_in_game(preferences.getInt("call_in_game", -1));
			cached.data.setCall_in_game_on(preferences.getInt("call_in_game_on", -1));
			cached.data.setCall_out_game(preferences.getInt("call_out_game", -1));
			cached.data.setCall_out_game_on(preferences.getInt("call_out_game_on", -1));
			cached.data.setToken_alive(preferences.getInt("token_alive", -1));
			timestamp = preferences.getLong("init_timestamp", 0);
		} catch (Exception e) {
			// Any exception while decrypting or reading counts as no cache.
			return null;
		}
		// Example: saved at 1,000,000 ms with token_alive 60, the token ends at 1,060,000, so the
		// cache is used only while now is at most 1,055,000.
		if (cached != null &&
				cached.data.getCall_in_game() != -1 && cached.data.getCall_in_game_on() != -1 && 
				cached.data.getCall_out_game() != -1 && cached.data.getCall_out_game_on() != -1 && 
				cached.data.getToken_alive() != -1 && 
				timestamp + cached.data.getToken_alive() * 1000 >= System.currentTimeMillis() + 5 * 1000) {
			return cached;
		} else {
			return null;
		}
	}
	
	/**
	 * Stores the token encrypted, along with the timing values, and stamps the save time from
	 * which loadCachedInit measures token life.
	 */
	void cacheInit(InitResponse response) {
		SharedPreferences preferences = context.getSharedPreferences("push_token", Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
		SharedPreferences.Editor edit = preferences.edit();
		edit.putString("access_token", Crypto.encrypt(response.data.getAccess_token()));
		edit.putInt("call_in_game", response.data.getCall_in_game());
		edit.putInt("call_in_game_on", response.data.getCall_in_game_on());
		edit.putInt("call_out_game", response.data.getCall_out_game());
		edit.putInt("call_out_game_on", response.data.getCall_out_game_on());
		edit.putInt("token_alive", response.data.getToken_alive());
		edit.putLong("init_timestamp", System.currentTimeMillis());
		// commit writes synchronously, so the values are saved before the wrapper forwards the
		// response.
		edit.commit();
	}
}

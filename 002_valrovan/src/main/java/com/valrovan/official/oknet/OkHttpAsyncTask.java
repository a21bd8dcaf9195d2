/*
 * Runs one BaseRequest on a background thread through OkHttpUtil, parses the JSON reply with Gson
 * into the given response class, and reports to a RequestCallback on the UI thread. Each task sits
 * in a shared static set from onPreExecute until it finishes or is cancelled, which lets
 * stopAllHttpTask reach every pending request. The failure to report is kept in mException,
 * written in the background and read in onPostExecute.
 */
package com.valrovan.official.oknet;

import android.content.Context;

import com.google.gson.ln.Gson;
import com.valrovan.official.callback.RequestCallback;
import com.valrovan.official.core.LoadingTask;
import com.valrovan.official.core.ServerConfig;
import com.valrovan.official.dto.BaseRequest;
import com.valrovan.official.dto.BaseResponse;
import com.valrovan.official.exception.ApiException;
import com.valrovan.official.util.StringUtils;

import java.util.HashSet;
import java.util.Set;

/**
 * 提交一个请求，把响应解析为 rspClazz，再回调 onComplete 或 onError。
 */
public class OkHttpAsyncTask<Result extends BaseResponse> extends LoadingTask<BaseRequest, Void, Result> {

	// 当前的异步任务会被记录到这个栈里面
	public static Set<OkHttpAsyncTask<?>> httpTaskStack = new HashSet<>();

	private final RequestCallback<Result> mResponseListener;
	private final Class<Result> rspClazz;
	/**
	 * Starts as the -99 unknown error so there is always something to report; doInBackground
	 * replaces it on each failure path.
	 */
	private ApiException mException;

	public OkHttpAsyncTask(RequestCallback<Result> listener, Class<Result> clazz, Context context) {
		super(context);
		this.mResponseListener = listener;
		this.rspClazz = clazz;
		mException = new ApiException(-99, ServerConfig.StringRes.httpUnknownError);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		httpTaskStack.add(this);
		if (mResponseListener != null) {
			mResponseListener.onStart();
		}
	}

	@Override
	protected Result doInBackground(BaseRequest... params) {
		try {
			String rsp = OkHttpUtil.getInstance().doPost(params[0]);
			Result result = new Gson().fromJson(rsp, rspClazz);
			// Success needs ret 0 and a non-empty msg; ret 0 with an empty msg falls through to
			// the parse error. A task cancelled meanwhile returns null.
			if (result != null && result.ret == 0 && !StringUtils.isEmpty(result.msg)) {
				return isCancelled() ? null : result;
			}
			// A parsed reply with a message keeps the server's ret and msg; a null parse or an
			// empty msg becomes -99 with the parse-error text.
			mException = result != null && !StringUtils.isEmpty(result.msg) ? new ApiException(result.ret, result.msg)
					: new ApiException(-99, ServerConfig.StringRes.httpParseError);
		} catch (ApiException e) {
			// OkHttpUtil's own -103 network and status errors pass through unchanged; any other
			// exception, such as malformed JSON, maps to -101.
			mException = e;
		} catch (Exception e) {
			e.printStackTrace();
			mException = new ApiException(-101, ServerConfig.StringRes.httpJsonError);
		}
		return null;
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
		httpTaskStack.remove(this);
	}

	@Override
	protected void onPostExecute(Result result) {
		super.onPostExecute(result);
		httpTaskStack.remove(this);
		if (mResponseListener == null) {
			return;
		}
		// A null result here always means failure, reported with mException.
		if (result != null) {
			mResponseListener.onComplete(result);
		} else {
			mResponseListener.onError(mException);
		}
	}

	public static void stopAllHttpTask() {
		// cancel(false) lets a running network call finish but stops onPostExecute, so no callback
		// fires. The set is cleared at once rather than waiting for each onCancelled.
		for (OkHttpAsyncTask<?> task : httpTaskStack) {
			task.cancel(false);
		}
		httpTaskStack.clear();
	}
}

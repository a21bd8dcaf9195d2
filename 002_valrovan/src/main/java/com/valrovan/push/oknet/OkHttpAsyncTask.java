/*
 * Runs one BaseRequest off the main thread and hands the parsed reply to a PushCallback.
 * onPreExecute adds the task to the shared static set and calls onStart. doInBackground posts
 * through OkHttpUtil, parses the reply into the class given to the constructor, and keeps any
 * error in a field. onPostExecute removes the task and calls onSuccess with the result, or onError
 * with the stored error. stopAllHttpTask cancels every task still in the set.
 */
package com.valrovan.push.oknet;

import android.content.Context;

import com.valrovan.push.PushCallback;
import com.valrovan.push.error.ApiException;
import com.valrovan.push.error.BaseException;
import com.valrovan.push.error.ClientException;
import com.valrovan.push.util.JsonParser;
import com.valrovan.push.util.TextUtil;
import com.valrovan.push.dto.BaseAsyncTask;
import com.valrovan.push.dto.BaseRequest;
import com.valrovan.push.dto.BaseResponse;

import java.util.HashSet;
import java.util.Set;

public class OkHttpAsyncTask<Result extends BaseResponse> extends BaseAsyncTask<BaseRequest, Void, Result> {
	private static final String TAG = OkHttpAsyncTask.class.getSimpleName();
	
	// 出错重试次数上限
	public static int retryTimesLimit = 2; 

	private PushCallback<Result> mResponseListener;
	private BaseException mValroVanException;
	private BaseRequest mRequest;
	private Class<?> rspClazz;
	
	// 当前的异步任务会被记录到这个栈里面
	public static Set<OkHttpAsyncTask<?>> httpTaskStack = new HashSet<OkHttpAsyncTask<?>>();

	public OkHttpAsyncTask(PushCallback<Result> listener, Class clazz, Context context) {
		super(context);
		// Reported when a null result reaches onPostExecute and no more specific error was stored.
		mValroVanException = new BaseException(-99, "未知异常");
		this.rspClazz = clazz;
		this.mResponseListener = listener;
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
		httpTaskStack.remove(this);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// 每次开始运行异步任务的时候，就到http任务栈里面插入当前任务
		httpTaskStack.add(this);
		if (mResponseListener != null) {
			mResponseListener.onStart();
		}
	}

	@Override
	protected Result doInBackground(BaseRequest... params) {
		super.doInBackground(params);

		mRequest = params[0];
		String rspStr = null;
		try {
			rspStr = OkHttpUtil.getInstance().doPost(mRequest);
			Result result = (Result) JsonParser.getInstance().parse(rspClazz, rspStr);
			// Success needs ret 0 and a non-empty msg. With ret 0 and msg "ok" the result is
			// returned. With ret 5 and msg "bad" the error becomes ApiException(5, "bad"). An
			// empty msg gives a ClientException whatever ret is.
			if ((result.ret == 0) && (!TextUtil.isEmpty(result.msg))) {
				return isCancelled() ? null : result;
			} else {
				if (!TextUtil.isEmpty(result.msg)) {
					mValroVanException = new ApiException(result.ret, result.msg);
				} else {
					mValroVanException = new ClientException(-99, "服务器返回数据格式错误");
				}
				return null;
			}
		} catch (ApiException e) {
			e.printStackTrace();
			mValroVanException = e;
			return null;
		} catch (ClientException e) {
			mValroVanException = e;
			return null;
		} catch (Exception e) {
			e.printStackTrace();
			// Covers any other failure, such as a null parse result, and adds the request path.
			mValroVanException = new ApiException(-99, "访问服务器时出现未知异常", mRequest.getApiUrl(), e);
			return null;
		}
	}

	@Override
	protected void onPostExecute(Result result) {
		super.onPostExecute(result);
		// 如果某个任务执行完毕，你就从http任务栈里面删除这个异步任务。
		httpTaskStack.remove(this);
		if (result != null) {
			if (mResponseListener != null) {
				mResponseListener.onSuccess(result);
			}
		} else {
			if (mResponseListener != null) {
				mResponseListener.onError(mValroVanException);
			}
		}
	}

	public static void stopAllHttpTask() {
		for (OkHttpAsyncTask<?> task : httpTaskStack) {
			// Passing false lets a running request finish instead of interrupting its thread.
			task.cancel(false);
		}
		httpTaskStack.clear();
	}

}

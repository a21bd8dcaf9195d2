/*
 * Posts a BaseRequest as a form to PushConfig.host plus the request's path, and returns the
 * response body as text. A lazily created singleton holds one OkHttpClient, and each attempt
 * derives a client from it with fixed timeouts. The public doPost retries failures raised as
 * ApiException and rethrows the last one.
 */
package com.valrovan.push.oknet;

import com.valrovan.push.PushConfig;
import com.valrovan.push.error.ApiException;
import com.valrovan.push.error.ClientException;
import com.valrovan.push.util.Logger;
import com.valrovan.push.dto.BaseRequest;
import com.ln.okhttp3.MediaType;
import com.ln.okhttp3.OkHttpClient;
import com.ln.okhttp3.Request;
import com.ln.okhttp3.RequestBody;
import com.ln.okhttp3.Response;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

public class OkHttpUtil {
	private static final String TAG = OkHttpUtil.class.getSimpleName();

	private static final int TIME_OUT = 30; // 读取超时时间（秒），连接超时为其两倍

	// 设置http内部请求的类型
	public static final MediaType FORM_MEDIA_TYPE = MediaType.parse("application/x-www-form-urlencoded");

	private static OkHttpUtil sInstance;

	private OkHttpClient client;

	private int retryTimeLimit = 3;// 设置请求失败时请求的次数

	private OkHttpUtil() {
		client = new OkHttpClient();
	}

	public static synchronized OkHttpUtil getInstance() {

		if (sInstance == null)
			sInstance = new OkHttpUtil();
		return sInstance;
	}

	/**
	 * 执行post请求 表单方式
	 */
	public String doPost(BaseRequest request) throws ApiException, ClientException {

		ApiException lastException = new ApiException(-99, "访问服务器时出现未知异常");

		// With a limit of 3 and every try failing, the server is called three times, with a
		// one-second pause after each failure, and then the third exception is thrown. A
		// ClientException is not caught here and leaves at once.
		for (int retryCount = 0; retryCount < retryTimeLimit; retryCount++) {
			try {
				return doPost(request, PushConfig.host);
			} catch (ApiException e) {
				lastException = e;
				lastException.printStackTrace();
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}
			}
		}
		throw lastException;
	}

	private String doPost(BaseRequest request, String targetUrl) throws ApiException, ClientException {

		// Built inside the attempt, so a -302 raised while making the data is retried by the loop
		// above.
		String postContent = request.getHttpPostContent();

		Logger.log(TAG, "post: " + targetUrl + request.getApiUrl());

		boolean canStart = false;

		RequestBody body = RequestBody.create(FORM_MEDIA_TYPE, postContent);
		Request rq = new Request.Builder().url(targetUrl + request.getApiUrl()).post(body).build();
		OkHttpClient client = this.client.newBuilder().readTimeout(TIME_OUT, TimeUnit.SECONDS).connectTimeout(TIME_OUT * 2, TimeUnit.SECONDS)// readTimeout控制接口时间
				.build();
		try {

			Response rs = client.newCall(rq).execute();
			// Set once a response arrives, so a later IOException, for example while reading the
			// body, gets the second message.
			canStart = true;
			if (!rs.isSuccessful()) {
				rs.close();
				// A non-2xx status closes the response and throws -103. This is not an
				// IOException, so the catch below passes it on.
				throw new ApiException(-103, "服务器非正常响应，状态码：" + rs.code());
			} else {
				String result = rs.body().string();

				Logger.log(TAG, "response str:" + result);
				return result;
			}
		} catch (IOException e) {
			e.printStackTrace();
			if (!canStart) {
				throw new ApiException(-103, "连接服务器失败", targetUrl + request.getApiUrl(), e);
			} else {
				throw new ApiException(-103, "连接服务器失败，未知异常", targetUrl + request.getApiUrl(), e);
			}
		}

	}

}

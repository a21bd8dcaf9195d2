/*
 * Posts a form-encoded BaseRequest to the official servers with OkHttp. It tries each address from
 * ServerConfig.ServerList in order and returns the body of the first 2xx reply. One shared client
 * is reused, and each server's timeouts are applied to a derived copy. Network and status failures
 * become an ApiException with code -103.
 */
package com.valrovan.official.oknet;

import com.valrovan.official.core.ServerConfig;
import com.valrovan.official.dto.BaseRequest;
import com.valrovan.official.exception.ApiException;
import com.ln.okhttp3.MediaType;
import com.ln.okhttp3.OkHttpClient;
import com.ln.okhttp3.Request;
import com.ln.okhttp3.RequestBody;
import com.ln.okhttp3.Response;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

/**
 * 按 ServerConfig.ServerList 的顺序向官方服务器提交表单，返回第一个正常响应的内容。
 */
public class OkHttpUtil {
	private static OkHttpUtil sInstance;

	public static final MediaType FORM_MEDIA_TYPE = MediaType.parse("application/x-www-form-urlencoded");

	private final OkHttpClient client = new OkHttpClient();

	public static synchronized OkHttpUtil getInstance() {
		if (sInstance == null)
			sInstance = new OkHttpUtil();
		return sInstance;
	}

	/**
	 * 连接失败或状态码异常时换下一个服务器，全部失败时抛出最后的异常
	 */
	public String doPost(BaseRequest request) throws ApiException {
		// If the server list is empty, this default -99 error is what gets thrown.
		ApiException lastEx = new ApiException(-99, ServerConfig.StringRes.httpUnknownError);
		for (ServerConfig.ServerList.ServerAddress server : ServerConfig.ServerList.getServers()) {
			try {
				// Returns on the first success; each failure only replaces lastEx, so the caller
				// sees the last server's error.
				return doPost(request, server);
			} catch (ApiException e) {
				lastEx = e;
			}
		}
		throw lastEx;
	}

	private String doPost(BaseRequest request, ServerConfig.ServerList.ServerAddress server) throws ApiException {
		boolean connected = false;
		try {
			RequestBody body = RequestBody.create(FORM_MEDIA_TYPE, request.getHttpPostContent());
			Request.Builder builder = new Request.Builder().url(server.url + request.getApiUrl()).post(body);
			// When the server has a non-empty backup host, it is sent in the LNHost header.
			if (server.backupHost != null && !"".equals(server.backupHost)) {
				builder.addHeader("LNHost", server.backupHost);
			}
			// The connect timeout is twice the read timeout: a server timeout of 10 gives 10 s to
			// read and 20 s to connect.
			OkHttpClient c = client.newBuilder().readTimeout(server.timeout, TimeUnit.SECONDS)
					.connectTimeout(server.timeout * 2L, TimeUnit.SECONDS).build();
			Response response = c.newCall(builder.build()).execute();
			// Set once a response exists, so a later IOException while reading the body reports a
			// server error instead of a connect error.
			connected = true;
			if (!response.isSuccessful()) {
				response.close();
				// The status code is appended to the message, so a 500 reply shows httpStatusError
				// followed by 500.
				throw new ApiException(-103, ServerConfig.StringRes.httpStatusError + response.code());
			}
			return response.body().string();
		} catch (IOException e) {
			e.printStackTrace();
			throw new ApiException(-103, connected ? ServerConfig.StringRes.httpServerError
					: ServerConfig.StringRes.httpConnectError);
		}
	}
}

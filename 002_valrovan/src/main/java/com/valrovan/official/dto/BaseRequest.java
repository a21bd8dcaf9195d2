/*
 * Holds an endpoint path plus form parameters and renders them as a URL-encoded POST body. Every
 * request starts with a time parameter of current millis. A TreeMap keeps keys sorted, and a
 * repeated put replaces the earlier value.
 */
package com.valrovan.official.dto;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.TreeMap;

/**
 * 请求：接口路径加表单参数
 */
public class BaseRequest {
	private final String apiUrl;
	private final TreeMap<String, String> params = new TreeMap<>();

	public BaseRequest(String apiUrl) {
		this.apiUrl = apiUrl;
		put("time", String.valueOf(System.currentTimeMillis()));
	}

	public String getApiUrl() {
		return apiUrl;
	}

	public BaseRequest put(String key, String value) {
		params.put(key, value == null ? "" : value);
		return this;
	}

	public String getHttpPostContent() throws UnsupportedEncodingException {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> entry : params.entrySet()) {
			if (sb.length() > 0)
				sb.append('&');
			// Only values are encoded and keys go in raw. For example, {a="x y", time="5"} becomes
			// a=x+y&time=5.
			sb.append(entry.getKey()).append('=').append(URLEncoder.encode(entry.getValue(), "UTF-8"));
		}
		return sb.toString();
	}
}

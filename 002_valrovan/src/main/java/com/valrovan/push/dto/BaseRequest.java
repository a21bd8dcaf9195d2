/*
 * Base for API requests: subclasses give their fields as a sorted map, and this class turns them
 * into a form body carrying the token, the creation time, a signature and the data as JSON.
 */
package com.valrovan.push.dto;

import com.valrovan.push.error.ApiException;
import com.valrovan.push.util.SignUtil;

import java.net.URLEncoder;
import java.util.TreeMap;

import org.json.JSONObject;

public abstract class BaseRequest {

	private static final String TAG = BaseRequest.class.getSimpleName();


	private String accessToken;
	private String time;
	private String apiUrl;



	public BaseRequest() {
		super();
		time = String.valueOf(System.currentTimeMillis() / 1000);
	}

	public String getApiUrl() {
		return apiUrl;
	}

	public void setApiUrl(String apiUrl) {
		this.apiUrl = apiUrl;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}



	public abstract TreeMap<String, String> makeUpKeyValueMap();

	public String getTime() {
		return time;
	}

	public String getHttpPostContent() throws ApiException {
		// getSign and getData each rebuild the map from makeUpKeyValueMap, so the map must come
		// out the same both times or the signed data will differ from the data sent.
		return "access_token=" + getAccessToken() + "&time=" + time + "&sign=" + getSign() + "&data=" + getData();
	}

	private String getData() throws ApiException {
		try {
			TreeMap<String, String> keyValueMap = this.makeUpKeyValueMap();
			for (String key : keyValueMap.keySet()) {
				// Null values become empty strings, and each value is URL-encoded as UTF-8 before
				// the map becomes a JSON object.
				String value = (keyValueMap.get(key) != null) ? keyValueMap.get(key) : "";
				keyValueMap.put(key, URLEncoder.encode(value, "UTF-8"));
			}
			JSONObject jsonObject = new JSONObject(keyValueMap);
			return jsonObject.toString();
		} catch (Exception e) {
			e.printStackTrace();
			throw new ApiException(-302, "请求服务器时出错，请联系客服。", e);
		}
	}

	private String getSign() throws ApiException {
		String privateStr = (accessToken == null) ? "" : accessToken;
		// A null token signs as empty text; the signed text is the token, then the data JSON, then
		// a fixed suffix.
		return SignUtil.sign(privateStr + getData() + "SIGN_SALT_PLACEHOLDER");
	}
}

/*
 * Generic request callback: a start notice, then a typed result or an ApiException.
 */
package com.valrovan.official.callback;

import com.valrovan.official.exception.ApiException;

/**
 * 网络请求回调
 */
public interface RequestCallback<T> {
	void onStart();

	void onComplete(T result);

	void onError(ApiException e);
}

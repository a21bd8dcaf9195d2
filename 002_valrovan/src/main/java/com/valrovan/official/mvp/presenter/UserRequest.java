/*
 * Base request callback for presenters: onStart does nothing, any ApiException's message is passed
 * to the given view's showError, and onComplete is left to subclasses.
 */
package com.valrovan.official.mvp.presenter;

import com.valrovan.official.callback.RequestCallback;
import com.valrovan.official.exception.ApiException;
import com.valrovan.official.mvp.BaseView;

/**
 * 请求回调的公共部分：出错时把服务器的提示交给界面
 */
public abstract class UserRequest<T> implements RequestCallback<T> {
	private final BaseView view;

	public UserRequest(BaseView view) {
		this.view = view;
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onError(ApiException e) {
		view.showError(e.getMessage());
	}
}

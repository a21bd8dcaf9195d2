/*
 * Receives a push request's start, its BaseException failure, or its typed result.
 */
package com.valrovan.push;

import com.valrovan.push.error.BaseException;

public interface PushCallback<T> {

    void onStart();

    void onError(BaseException e);

    void onSuccess(T data);
}

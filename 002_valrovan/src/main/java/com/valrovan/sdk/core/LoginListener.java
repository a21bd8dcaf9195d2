/*
 * Callback for an SDK request: a start signal, a typed result, or a ValroVanException error.
 */
package com.valrovan.sdk.core;

import com.valrovan.sdk.exception.ValroVanException;

/**
 * 聚合SDK请求的结果监听
 */
public interface LoginListener<T> {
    void onStart();

    void onComplete(T bean);

    void onError(ValroVanException e);
}

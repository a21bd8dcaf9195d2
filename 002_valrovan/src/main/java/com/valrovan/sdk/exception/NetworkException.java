/*
 * Exception carrying an error code and message, and optionally the request URL and cause; both
 * constructors hand everything straight to ValroVanException.
 */
package com.valrovan.sdk.exception;

/**
 * 解析服务器返回数据时的错误，不再重试
 */
public class NetworkException extends ValroVanException {
    private static final long serialVersionUID = 2407213358366335385L;

    public NetworkException(int errorCode, String detailMessage) {
        super(errorCode, detailMessage);
    }

    public NetworkException(int errorCode, String detailMessage, String url, Throwable throwable) {
        super(errorCode, detailMessage, url, throwable);
    }
}

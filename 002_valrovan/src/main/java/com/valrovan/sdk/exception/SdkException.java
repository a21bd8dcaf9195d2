/*
 * Exception with three constructors that forward an error code, a message, and optionally a URL
 * and cause to ValroVanException; callers tell it apart from NetworkException by its type.
 */
package com.valrovan.sdk.exception;

/**
 * 请求服务器时的错误（连接、状态码、服务器返回的错误），可换下一台服务器重试
 */
public class SdkException extends ValroVanException {
    private static final long serialVersionUID = -4677002177777447479L;

    public SdkException(int errorCode, String detailMessage) {
        super(errorCode, detailMessage);
    }

    /**
     * Takes a cause but no URL.
     */
    public SdkException(int errorCode, String detailMessage, Throwable throwable) {
        super(errorCode, detailMessage, throwable);
    }

    public SdkException(int errorCode, String detailMessage, String url, Throwable throwable) {
        super(errorCode, detailMessage, url, throwable);
    }
}

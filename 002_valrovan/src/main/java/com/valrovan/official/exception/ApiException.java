/*
 * Checked exception pairing a numeric error code with the message. The code is fixed at
 * construction and read through getErrorCode.
 */
package com.valrovan.official.exception;

/**
 * 接口异常：错误码和提示信息
 */
public class ApiException extends Exception {
	private static final long serialVersionUID = 1L;

	private final int errorCode;

	public ApiException(int errorCode, String message) {
		super(message);
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}
}

/*
 * Error raised for a failed push API call. Every constructor passes its arguments straight to
 * BaseException, which keeps the code and message and formats the cause's stack trace.
 */
package com.valrovan.push.error;

public class ApiException extends BaseException {
    private static final long serialVersionUID = -4677002177777447479L;

    public ApiException(int errorCode, String errorMessage) {
        super(errorCode, errorMessage);
    }

    public ApiException(int errorCode, String errorMessage, Throwable cause) {
        super(errorCode, errorMessage, cause);
    }

    public ApiException(int errorCode, String errorMessage, String requestUrl, Throwable cause) {
        super(errorCode, errorMessage, requestUrl, cause);
    }

    @Override
    public String toString() {
        // Puts the code and the message on separate lines.
        return "errorCode:" + this.errorCode + "\nerrorMessage:" + this.getMessage();
    }
}

/*
 * Push error with a code and message only; its single constructor takes no cause, so stackTrace
 * stays empty.
 */
package com.valrovan.push.error;

public class ClientException extends BaseException {
    private static final long serialVersionUID = -400296763676399103L;

    public ClientException(int errorCode, String errorMessage) {
        super(errorCode, errorMessage);
    }

    @Override
    public String toString() {
        return "errorCode:" + this.errorCode + "\nerrorMessage:" + this.getMessage();
    }
}

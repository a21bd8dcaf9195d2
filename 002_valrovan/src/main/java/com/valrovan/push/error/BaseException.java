/*
 * Base of the push error types. It stores a numeric error code alongside the message and, when a
 * cause is given, keeps that cause's stack trace as text in stackTrace. toString puts the code and
 * message on separate lines.
 */
package com.valrovan.push.error;

import java.io.PrintWriter;
import java.io.StringWriter;

public class BaseException extends Exception {
    private static final long serialVersionUID = 7464984620424861154L;

    private static final String TAG = BaseException.class.getSimpleName();

    protected int errorCode;
    /**
     * Stays empty for the two-argument constructor, which takes no cause.
     */
    protected String stackTrace = "";

    public BaseException(int errorCode, String errorMessage) {
        super(errorMessage);
        this.errorCode = errorCode;
    }

    public BaseException(int errorCode, String errorMessage, String requestUrl, Throwable cause) {
        super(errorMessage);
        this.errorCode = errorCode;
        this.stackTrace = formatStackTrace(cause);
    }

    public BaseException(int errorCode, String errorMessage, Throwable cause) {
        super(errorMessage);
        this.errorCode = errorCode;
        this.stackTrace = formatStackTrace(cause);
    }

    public int getErrorCode() {
        return this.errorCode;
    }

    @Override
    public String toString() {
        return "errorCode:" + this.errorCode + "\nerrorMessage:" + this.getMessage();
    }

    /**
     * Prints the throwable's trace into a PrintWriter over a StringWriter and returns the
     * collected text; e must be non-null.
     */
    public String formatStackTrace(Throwable e) {
        StringWriter writer = new StringWriter();
        PrintWriter pw = new PrintWriter(writer);
        e.printStackTrace(pw);
        return writer.toString();
    }
}

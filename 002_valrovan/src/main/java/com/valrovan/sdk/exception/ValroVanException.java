/*
 * Carries an SDK error code together with a message. The two constructors that take a Throwable
 * also write the stack trace to the log and may save an error report. They save one only when
 * FusionSdkContext is initialized and initResult.isAllLog() is true, passing the log line, the
 * current time in milliseconds and the network type to ReportManager for
 * FusionSdkContext.activity. The two-argument constructor neither logs nor reports.
 */
package com.valrovan.sdk.exception;

import com.valrovan.sdk.core.FusionSdkContext;
import com.valrovan.sdk.init.ReportManager;
import com.valrovan.sdk.util.DeviceInfo;
import com.valrovan.sdk.util.Logger;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 聚合SDK异常
 */
public class ValroVanException extends Exception
{

    private static final long serialVersionUID = 7464984620424861154L;

    private static final String tag = ValroVanException.class.getSimpleName();

    protected int errorCode;
    /**
     * Stays an empty string unless a Throwable was given to the constructor.
     */
    protected String stackTrace = "";

    public ValroVanException(int errorCode, String detailMessage){
        super(detailMessage);
        this.errorCode = errorCode;
    }

    public ValroVanException(int errorCode, String detailMessage, String url, Throwable throwable){
        super(detailMessage);
        this.errorCode = errorCode;
        this.stackTrace = stackTraceOf(throwable);
        String log = "errorCode:" + errorCode + ", " + detailMessage+ ", " + url +", " + stackTrace;
        Logger.log(tag, log);

        // 保存-103以外的错误日志，以及初始化、登录、支付、通知接口的所有错误日志
        if(FusionSdkContext.isInitialized() && FusionSdkContext.initResult.isAllLog() && (this.errorCode != -103 || (url.contains("/sdk/app/initialize") || url.contains("/sdk/user/login")
                || url.contains("/sdk/pay/request") || url.contains("/sdk/ysdk/notify")))){
            // Example: code -103 from a URL containing /sdk/pay/request is saved, while -103 from
            // any other URL is not. Every other code is saved whatever the URL.
            ReportManager.getInstance().saveErrorLog(FusionSdkContext.activity, log, String.valueOf(System.currentTimeMillis()),
                    String.valueOf(DeviceInfo.getNetworkType(FusionSdkContext.activity)));
        }
    }

    public ValroVanException(int errorCode, String detailMessage, Throwable throwable){
        super(detailMessage);
        this.errorCode = errorCode;
        this.stackTrace = stackTraceOf(throwable);
        String log = "errorCode:" + errorCode + ", " + detailMessage + ", " + stackTrace;
        Logger.log(tag, log);

        // 游戏运行时的所有sdk发生的异常
        if(FusionSdkContext.isInitialized() && FusionSdkContext.initResult.isAllLog()){
            ReportManager.getInstance().saveErrorLog(FusionSdkContext.activity, log, String.valueOf(System.currentTimeMillis()),
                    String.valueOf(DeviceInfo.getNetworkType(FusionSdkContext.activity)));
        }
    }


    /**错误码*/
    public int getErrorCode(){
        return this.errorCode;
    }

    @Override
    public String toString(){
        return "errorCode:" + errorCode + "\nerrorMessage:" + getMessage();
    }

    /**
     * Returns the whole printed stack trace, including any cause chain, as one string.
     */
    public String stackTraceOf(Throwable t){
        StringWriter sw = new StringWriter();
        t.printStackTrace(new PrintWriter(sw));
        return sw.toString();
    }
}

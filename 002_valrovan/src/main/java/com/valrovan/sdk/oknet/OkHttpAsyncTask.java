/*
 * Runs one BaseRequest in the background through OkHttpUtil.doPost and reports the outcome to a
 * LoginListener. The reply is cut after its last '}' and parsed once as BaseResponse to check ret
 * and msg, then again as rspClazz to give the typed result. doInBackground stores failures in
 * mValroVanException and isNetWorkError, and onPostExecute reads them to choose between
 * onComplete, onError and a retry dialog. A shared static set holds every task from onPreExecute
 * until onPostExecute or onCancelled, so stopAllHttpTask can cancel all of them.
 */
package com.valrovan.sdk.oknet;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.valrovan.sdk.core.ApiConfig;
import com.valrovan.sdk.core.BaseAsyncTask;
import com.valrovan.sdk.core.LoginListener;
import com.valrovan.sdk.exception.NetworkException;
import com.valrovan.sdk.exception.SdkException;
import com.valrovan.sdk.exception.ValroVanException;
import com.valrovan.sdk.dto.BaseRequest;
import com.valrovan.sdk.dto.BaseResponse;
import com.valrovan.sdk.util.JsonUtil;
import com.valrovan.sdk.util.Logger;
import com.valrovan.sdk.util.TextUtil;

import java.util.HashSet;
import java.util.Set;

public class OkHttpAsyncTask<Result extends BaseResponse> extends BaseAsyncTask<BaseRequest, Void, Result> {

    private static final String TAG = OkHttpAsyncTask.class.getSimpleName();
    /**
     * Shared by all instances. Tasks are added in onPreExecute and removed in onPostExecute or
     * onCancelled; stopAllHttpTask empties it.
     */
    public static Set<OkHttpAsyncTask<?>> httpTaskStack = new HashSet<>();
    public static int retryTimesLimit = 2;

    LoginListener<Result> mResponseListener;
    BaseRequest mRequest;
    /**
     * Error reported when nothing more specific has been recorded. doInBackground or onCancelled
     * replaces it.
     */
    ValroVanException mValroVanException = new ValroVanException(-99, ApiConfig.StringRes.httpUnknownError);
    /**
     * Only controls whether the retry dialog may appear. When it is false, every failure goes
     * straight to onError.
     */
    boolean isShowNetworkError = true;
    /**
     * Class used for the second parse. The result is cast to Result unchecked, so it must match
     * the listener's type.
     */
    Class<?> rspClazz;

    /**
     * Set to true only when doInBackground catches an SdkException. That includes JSON parse
     * errors raised by JsonUtil.
     */
    private boolean isNetWorkError = false;

    /**
     * Leaves isShowNetworkError at its default of true.
     */
    public OkHttpAsyncTask(LoginListener<Result> listener, Class rspClazz, Context context) {
        super(context);
        this.rspClazz = rspClazz;
        this.mResponseListener = listener;
    }

    public OkHttpAsyncTask(LoginListener<Result> listener, Class rspClazz, Context context, boolean showNetworkError) {
        super(context);
        this.isShowNetworkError = showNetworkError;
        this.rspClazz = rspClazz;
        this.mResponseListener = listener;
    }

    /**
     * Keeps the text up to and including the last '}'. For example, "{\"ret\":0}\n\n" becomes
     * "{\"ret\":0}". With no '}', lastIndexOf returns -1 and the result is empty. A null reply
     * fails inside the try and becomes NetworkException -101, which carries the endpoint path and
     * the raw reply.
     */
    protected String doHttpPost(BaseRequest request) throws SdkException, NetworkException {
        String rsp = OkHttpUtil.getInstance().doPost(request);
        String jsonStr;
        try {
            int last = rsp.lastIndexOf("}");
            jsonStr = rsp.substring(0, last + 1);
        } catch (Exception e) {
            throw new NetworkException(-101, ApiConfig.StringRes.httpJsonError, request.getApiUrl() + ", " + rsp, e);
        }
        Logger.log(TAG, jsonStr);
        return jsonStr;
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        httpTaskStack.remove(this);
        // Marks the outcome as cancelled (-102) in place of any earlier error.
        mValroVanException = new SdkException(-102, ApiConfig.StringRes.httpCancel);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        httpTaskStack.add(this);
        if (mResponseListener != null) {
            mResponseListener.onStart();
        }
    }

    @Override
    protected Result doInBackground(BaseRequest... params) {
        Result result = null;
        super.doInBackground(params);

        BaseRequest request = params[0];
        // Saved so that the retry button can send the same request again.
        mRequest = request;
        try {
            String rsp = doHttpPost(request);

            BaseResponse baseResponse = JsonUtil.getInstance().fromJson(BaseResponse.class, rsp);
            // Success needs ret 0 and a non-empty msg. ret 5 with msg "bad" gives SdkException(5,
            // "bad"). ret 0 with an empty msg gives NetworkException -99.
            if (baseResponse.ret != 0 || TextUtil.isEmpty(baseResponse.msg)) {
                if (!TextUtil.isEmpty(baseResponse.msg)) {
                    mValroVanException = new SdkException(baseResponse.ret, baseResponse.msg);
                } else {
                    mValroVanException = new NetworkException(-99, ApiConfig.StringRes.httpUnknownError);
                }
                isNetWorkError = false;
            } else {
                // The same JSON is parsed a second time into the concrete response class.
                result = (Result) JsonUtil.getInstance().fromJson(rspClazz, rsp);
                isNetWorkError = false;
                // If cancellation was requested while the request ran, the parsed result is
                // discarded.
                return isCancelled() ? null : result;
            }
        } catch (SdkException e) {
            // Covers errors from doPost and from either parse. Only this path flags the failure
            // for the retry dialog.
            e.printStackTrace();
            mValroVanException = e;
            isNetWorkError = true;
        } catch (NetworkException e) {
            mValroVanException = e;
            isNetWorkError = false;
        } catch (Exception e) {
            e.printStackTrace();
            // Any other exception is wrapped as -99 with the endpoint path as detail.
            mValroVanException = new SdkException(-99, ApiConfig.StringRes.httpUnknownError, request.getApiUrl(), e);
            isNetWorkError = false;
        }
        return result;
    }

    @Override
    protected void onPostExecute(Result result) {
        super.onPostExecute(result);
        // Removed before any callback, so a retry task is tracked on its own and not confused with
        // this one.
        httpTaskStack.remove(this);
        // A null result covers a server-side error as well as a thrown exception.
        if (result != null) {
            if (mResponseListener != null) {
                mResponseListener.onComplete(result);
            }
        } else {
            // The dialog appears only when showing is enabled and the failure was flagged. Retry
            // runs a new task with the saved request. Cancel calls cancel(false) and reports the
            // cancel error (-102) to onError.
            if (result == null && isShowNetworkError && isNetWorkError) {
                new AlertDialog.Builder(mContext)
                        .setTitle(ApiConfig.StringRes.httpTipsTitle)
                        .setMessage(ApiConfig.StringRes.httpTipsMessage)
                        .setPositiveButton(ApiConfig.StringRes.httpTipsRetry, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // A task runs once, so the retry is a new task with the same request.
                                new OkHttpAsyncTask<Result>(mResponseListener, rspClazz, mContext, isShowNetworkError).execute(mRequest);
                            }
                        })
                        .setNegativeButton(ApiConfig.StringRes.httpTipsCancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                cancel(false);
                                if (mResponseListener != null) {
                                    mResponseListener.onError(new SdkException(-102, ApiConfig.StringRes.httpCancel));
                                }
                            }
                        }).show();
            } else {
                if (mResponseListener != null) {
                    mResponseListener.onError(mValroVanException);
                }
            }
        }
    }

    /**
     * Requests cancel(false) on each tracked task, then empties the set so that no task remains
     * tracked.
     */
    public static void stopAllHttpTask() {
        for (OkHttpAsyncTask<?> httpTask : httpTaskStack) {
            httpTask.cancel(false);
        }
        httpTaskStack.clear();
    }
}

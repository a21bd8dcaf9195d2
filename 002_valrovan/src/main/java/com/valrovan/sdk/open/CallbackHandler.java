/*
 * Keeps the host app's user listener and compat listener in static fields and forwards SDK events
 * to them, doing nothing when the matching listener is unset. compatCallback wraps its four
 * arguments in one JSON object, passes it to the compat listener as a string, and returns that
 * listener's result. The other nested interfaces are declared here, but no listener of those types
 * is stored in this class.
 */
package com.valrovan.sdk.open;

import com.valrovan.sdk.util.Logger;
import com.valrovan.sdk.vo.PayResult;

import org.json.JSONObject;

public class CallbackHandler {
    private static final String TAG = CallbackHandler.class.getSimpleName();
    private static OnUserListener onUserListener;
    private static ValroVanCompatListener compatListener;

    public static void onLoginSuccess(String account, String uuid, String loginToken){
        if (onUserListener != null) {
            // The login token is masked in the log, while account and uuid are written in plain
            // text.
            Logger.log(TAG, "onLoginSuccess, account = " + account + ", uuid = " + uuid + ", login_token = ***");
            onUserListener.onLoginSuccess(account, uuid, loginToken);
        }
    }

    public static void onLoginFailure(int errorCode, String msg){
        if (onUserListener != null) {
            onUserListener.onLoginFailure(errorCode, msg);
        }
    }

    public static void onLogoutSuccess() {
        if (onUserListener != null) {
            onUserListener.onLogout();
        }
    }

    public static Object compatCallback(String channel, String _interface, String methodName, JSONObject data) {
        if (compatListener != null) {
            try{
                // For example, channel "a", interface "b", method "c" and empty data become
                // {"channel":"a","interface":"b","methodName":"c","data":{}}, though key order may
                // differ.
                JSONObject params = new JSONObject();
                params.put("channel", channel);
                params.put("interface", _interface);
                params.put("methodName", methodName);
                params.put("data", data);
                return compatListener.callback(params.toString());
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Each setter replaces the previous listener; passing null turns the matching callbacks off.
     */
    public static void setOnUserListener(OnUserListener onUserListener){
        CallbackHandler.onUserListener = onUserListener;
    }

    public static void setCompatListener(ValroVanCompatListener compatListener){
        CallbackHandler.compatListener = compatListener;
    }

    public interface OnInitListener{
        void onSuccess();
        void onFailure(int errorCode, String msg);
    }

    public interface OnUserListener {
        void onLoginSuccess(String valrovanAccount, String uuid, String loginToken);
        void onLoginFailure(int errorCode, String msg);
        void onLogout();
    }

    public interface OnChargeListener{
        void onSuccess(PayResult payResult);
        void onFailure(int errorCode, String msg);
    }

    public interface OnExitListener{
        void onGameExit();
        void onChannelExit();
    }

    public interface ValroVanCompatListener{
        Object callback(String params);
    }
}

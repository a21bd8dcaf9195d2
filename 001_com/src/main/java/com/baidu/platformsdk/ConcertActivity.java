/*
 * Acts as a headless bridge activity. It reads an action code from its launching intent and runs
 * the matching login, register or pay flow through the AccountManager singleton. Every flow ends
 * in finishWithResult, which packs the code, description and parcelable data into fixed extras and
 * finishes. Callers must therefore start it for a result and read those extras.
 */
package com.baidu.platformsdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import com.baidu.bdgame.sdk.account.AccountManager;
import com.baidu.bdgame.sdk.account.LoginResultData;
import com.baidu.bdgame.sdk.account.ResultCallback;

public class ConcertActivity extends Activity {

    public static final String KEY_ACTION = "intent_key_action";
    public static final int ACTION_LOGIN = 0;
    public static final int ACTION_REGISTER = 1;
    public static final int ACTION_PAY = 2;

    public static final String KEY_PAY_ORDER_INFO = "intent_key_pay_order_info";
    public static final String KEY_PAY_DEBUG_URL = "intent_key_pay_debug_url";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra falls back to login. Any value outside 0 to 2 reaches the default
        // branch, which starts no flow.
        int action = getIntent().getIntExtra(KEY_ACTION, ACTION_LOGIN);
        switch (action) {
        case ACTION_LOGIN:
            startLogin();
            break;
        case ACTION_REGISTER:
            startRegister();
            break;
        case ACTION_PAY:
            startPay();
            break;
        default:
            break;
        }
    }

    private void startLogin() {
        AccountManager.getInstance().login(this, new ResultCallback<LoginResultData>() {

            @Override
            public void onResult(int resultCode, String resultDesc, LoginResultData resultData) {
                finishWithResult(resultCode, resultDesc, resultData);
            }
        });
    }

    private void startRegister() {
        AccountManager.getInstance().register(this, new ResultCallback<LoginResultData>() {

            @Override
            public void onResult(int resultCode, String resultDesc, LoginResultData resultData) {
                finishWithResult(resultCode, resultDesc, resultData);
            }
        });
    }

    private void startPay() {
        // Both extras are read once here and captured as finals, so the nested callbacks use the
        // values that were present when the pay flow began.
        final PayOrderInfo info = (PayOrderInfo) getIntent().getParcelableExtra(KEY_PAY_ORDER_INFO);
        final String debugPayUrl = getIntent().getStringExtra(KEY_PAY_DEBUG_URL);
        AccountManager.getInstance().pay(this, false, new ResultCallback<Object>() {

            @Override
            public void onResult(int resultCode, String resultDesc, Object resultData) {
                // doPay runs from the outer callback whatever code that first step reports. Only
                // the inner callback's outcome reaches the caller.
                AccountManager.getInstance().doPay(ConcertActivity.this, info, debugPayUrl,
                        new ResultCallback<PayOrderInfo>() {

                            @Override
                            public void onResult(int resultCode, String resultDesc, PayOrderInfo resultData) {
                                finishWithResult(resultCode, resultDesc, resultData);
                            }
                        });
            }
        });
    }

    /**
     * The activity result is always RESULT_OK. Success or failure travels only in the code extra,
     * so callers must inspect that extra rather than the activity result code.
     */
    final void finishWithResult(int resultCode, String resultDesc, Parcelable resultData) {
        Intent intent = new Intent();
        intent.putExtra("intent_key_callback_result_code", resultCode);
        intent.putExtra("intent_key_callback_result_desc", resultDesc);
        intent.putExtra("intent_key_callback_extradata", resultData);
        setResult(RESULT_OK, intent);
        finish();
    }
}

package com.valrovan.official.activity;

import com.valrovan.official.core.AppState;
import com.valrovan.official.manager.LoginManager;
import com.valrovan.official.open.CallbackHelper;

class FloatMenuWebViewActivity$3$3 implements Runnable {
    final /* synthetic */ FloatMenuWebViewActivity$3 this$1;

    FloatMenuWebViewActivity$3$3(FloatMenuWebViewActivity$3 this$1_) {
        this$1 = this$1_;
    }

    public void run() {
        LoginManager.getInstance(this$1.this$0).logout(this$1.this$0, AppState.userBean);
        this$1.this$0.finish();
        CallbackHelper.onLogoutSuccess();
    }
}

/*
 * Handles a captcha fetch started by refreshCaptcha. onStart shows the spinner and clears the code
 * field. On success the returned bytes are decoded into the captcha image; on failure the result
 * is only logged. onFinish hides the spinner either way.
 */
package com.baidu.bdgame.sdk.account;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.baidu.sapi2.callback.SapiCallback;
import com.baidu.sapi2.result.GetCaptchaResult;
import com.baidu.sapi2.result.SapiResult;

class CaptchaLoadCallback implements SapiCallback {
    final BaiduRegisterController owner;
    CaptchaLoadCallback(BaiduRegisterController controller) {
        owner = controller;
    }

    @Override
    public void onFailure(SapiResult sapiResult) {
        onCaptchaFailed((GetCaptchaResult) sapiResult);
    }

    @Override
    public void onSuccess(SapiResult sapiResult) {
        onCaptchaLoaded((GetCaptchaResult) sapiResult);
    }

    public void onCaptchaLoaded(GetCaptchaResult result) {
        Logger.debug("BaiduPlatformSDK", "pass getCaptcha success");
        // Decodes the whole byte array as one image; BitmapFactory returns null for data it cannot
        // decode, which leaves the image view empty.
        Bitmap bitmap = BitmapFactory.decodeByteArray(
                result.captchaImage, 0, result.captchaImage.length);
        owner.captchaImage.setImageBitmap(bitmap);
    }

    public void onCaptchaFailed(GetCaptchaResult result) {
        // On failure the previous image, if any, stays on screen.
        Logger.debug("BaiduPlatformSDK", "pass getCaptcha fail");
    }

    @Override
    public void onStart() {
        owner.setCaptchaLoading(true);
        // A code typed for the previous image is discarded as soon as the new one starts loading.
        owner.verifycodeInput.setText("");
    }

    @Override
    public void onFinish() {
        owner.setCaptchaLoading(false);
    }
}

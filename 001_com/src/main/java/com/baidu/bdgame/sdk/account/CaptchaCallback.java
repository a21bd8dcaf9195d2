/*
 * Receives the result of a captcha fetch started by LoginPanel.refreshCaptcha. onStart clears the
 * typed code and shows the spinner, success decodes the image bytes into the captcha view, and
 * onFinish brings the image back in place of the spinner; failure only logs.
 */
package com.baidu.bdgame.sdk.account;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.baidu.sapi2.callback.SapiCallback;
import com.baidu.sapi2.result.GetCaptchaResult;
import com.baidu.sapi2.result.SapiResult;

class CaptchaCallback implements SapiCallback {
	final LoginPanel owner;

	CaptchaCallback(LoginPanel owner) {
		this.owner = owner;
	}

	@Override
	public void onFailure(SapiResult result) {
		handleCaptchaFailure((GetCaptchaResult) result);
	}

	@Override
	public void onSuccess(SapiResult result) {
		showCaptcha((GetCaptchaResult) result);
	}

	public void showCaptcha(GetCaptchaResult result) {
		Logger.info("BaiduPlatformSDK", "pass getCaptcha success");
		// Decodes the whole byte array, from offset 0 to its length, as one image.
		Bitmap bmp = BitmapFactory.decodeByteArray(
				result.captchaImage, 0, result.captchaImage.length);
		owner.captchaImage.setImageBitmap(bmp);
	}

	public void handleCaptchaFailure(GetCaptchaResult result) {
		Logger.info("BaiduPlatformSDK", "pass getCaptcha fail");
	}

	@Override
	public void onStart() {
		owner.verifycodeInput.setText("");
		owner.showCaptchaLoading(true);
	}

	@Override
	public void onFinish() {
		owner.showCaptchaLoading(false);
	}
}

/*
 * Shared base for the SDK's screens. It sets up a full-screen window without a title, registers
 * each activity with ActivityStack for its lifetime, and prepares a loading dialog and a resource
 * helper. Subclasses look up layouts, ids, strings, styles and animations by name through that
 * helper. getResources is routed to the helper's patch resources, so ordinary lookups use them
 * too. Static helpers turn the stored cert result into the SDK login callback, compare a web
 * view's page with a URL's origin and save a view as a PNG file.
 */
package com.valrovan.official.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;

import com.valrovan.official.core.ActivityStack;
import com.valrovan.official.core.AppState;
import com.valrovan.official.core.ServerConfig;
import com.valrovan.official.mvp.BaseView;
import com.valrovan.official.open.CallbackHelper;
import com.valrovan.official.util.FileUtil;
import com.valrovan.official.util.ResourceHelper;
import com.valrovan.official.util.ToastUtil;
import com.valrovan.official.view.LoadingDialog;
import com.valrovan.official.vo.CertResult;
import com.valrovan.official.vo.UserBean;

import java.io.File;
import java.io.FileOutputStream;

public class BaseActivity extends Activity implements BaseView {
	/**
	 * Static and replaced with a new main-looper handler in each onCreate, so it is null until the
	 * first screen is created.
	 */
	public static Handler mainHandler;
	/**
	 * 进度条组件
	 */
	private LoadingDialog mProgressDialogUI;
	/**
	 * 系统资源获取工具
	 */
	private ResourceHelper mResUtil;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before a content view is set; subclasses call
		// super.onCreate first and setContentView after, which keeps that order.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		mainHandler = new Handler(Looper.getMainLooper());

		// Paired with removeActivity in onDestroy, so the stack tracks each screen from creation
		// to destruction.
		ActivityStack.getInstance().addActivity(this);

		// 获取资源工具
		mResUtil = ResourceHelper.getInstance(this);

		// 进度条
		mProgressDialogUI = new LoadingDialog(this);
		mProgressDialogUI.setOnCancelListener(new DialogCancelListener(this));

		// 皮肤主题
		setTheme(mResUtil.getStyleRes(AppState.initialResult.skin));

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		ActivityStack.getInstance().removeActivity(this);

	}

	public static void checkCert(UserBean userBean) {
		// Login fails with code -107 and the userCertFail text when a cert result exists, applies
		// at TIME_LOGIN and is forced; every other case reports success. userBean is read only on
		// the success branch.
		if (AppState.certResult != null && AppState.certResult.getTime() == CertResult.TIME_LOGIN && AppState.certResult.isForce()) {
			CallbackHelper.onLoginFailure(-107, ServerConfig.StringRes.userCertFail);
			AppState.certPassed = false;
		} else {
			CallbackHelper.onLoginSuccess(userBean.getAccount(), userBean.getUnion_uid(), userBean.getLogin_token());

			AppState.certPassed = true;
		}
	}

	/**
	 * 显示进度条
	 */
	public void showProgressDialog() {
		mProgressDialogUI.show();
	}

	/**
	 * 隐藏进度条
	 */
	public void hideProgressDialog() {
		if (mProgressDialogUI != null && mProgressDialogUI.isShowing()) {
			mProgressDialogUI.dismiss();
		}
	}

	/**
	 * 显示错误信息
	 */
	@Override
	public void showError(String message) {
		ToastUtil.show(this, message);
	}
	/**
	 * 退出
	 */
	@Override
	public void exit() {
		finish();
	}

	/***** 资源获取器 *****/

	public Context getContext() {
		return this;
	}

	@Override
	public Resources getResources() {
		// Every getResources call, including those behind getString and string, goes to the
		// helper's patch resources.
		return ResourceHelper.getInstance(BaseActivity.this)
				.getPatchResources();
	}

	public Resources getOriginResources() {
		return super.getResources();
	}

	@Override
	public AssetManager getAssets() {
		// Assets come from the activity's own resources, not the patched ones.
		return super.getResources().getAssets();
	}

	protected int id(String name) {
		// mResUtil is set in onCreate, so these lookups need onCreate to have run first.
		return mResUtil.getIdRes(name);
	}

	public String string(String name) {
		return getString(mResUtil.getStringRes(name));
	}

	protected int layout(String name) {
		return mResUtil.getLayoutRes(name);
	}

	protected int style(String name) {
		return mResUtil.getStyleRes(name);
	}

	protected int anim(String name) {
		return mResUtil.getAnimRes(name);
	}

	/********************** 系统操作 *****************************/

	protected void systemCall(String phone) {
		Uri uri = Uri.parse("tel:" + phone);
		// ACTION_DIAL opens the dialer with the number filled in; the user still places the call.
		Intent intent = new Intent(Intent.ACTION_DIAL, uri);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

	protected void systemCopy(String copyText) {
		ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
		cmb.setText(copyText);
	}

	/**
	 * Whether the web view shows a page of url's origin (scheme, host and port): the pages its bridge answers.
	 * Called on the main thread.
	 */
	protected static boolean isPageOf(WebView webView, String url) {
		// String.valueOf turns a null page URL, before anything loads, into the text "null", which
		// parses with no scheme or host.
		Uri page = Uri.parse(String.valueOf(webView.getUrl()));
		Uri origin = Uri.parse(url);
		// Uri.getPort returns -1 when no port is written, so a URL with an explicit default port
		// such as 443 does not match one that leaves it out.
		return TextUtils.equals(page.getScheme(), origin.getScheme()) && TextUtils.equals(page.getHost(), origin.getHost())
				&& page.getPort() == origin.getPort();
	}

	protected static void systemScreenshot(File file, View parentView) {
		// The file is created before the capture, so it can stay empty when the drawing cache
		// yields no bitmap.
		FileUtil.createFile(file.getAbsolutePath());
		// get screenshot
		parentView.setDrawingCacheEnabled(true);
		parentView.buildDrawingCache();
		Bitmap bitmap = parentView.getDrawingCache();
		// save file
		try {
			if (bitmap != null) {
				FileOutputStream fos;
				fos = new FileOutputStream(file);
				// PNG is lossless, so the quality value of 100 has no effect; an I/O error is
				// printed and not rethrown.
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
				fos.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

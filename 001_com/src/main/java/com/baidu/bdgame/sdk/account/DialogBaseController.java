/*
 * Base for pay-center controllers that share a main-thread Handler, one reusable prompt dialog and
 * one exit confirmation dialog. Subclasses fetch data in requestData and hand it to loadData,
 * which starts the refresh and then marks the data ready. Result messages arrive through
 * setFailureMessage or setSuccessMessage. Each stores the text, raises a pending flag and notifies
 * onPartOperation, and consumeRefreshPending reads and clears that flag.
 */
package com.baidu.bdgame.sdk.account;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.baidu.platformsdk.controller.OrientationDispatcherViewController;
import com.baidu.platformsdk.controller.ViewControllerManager;

public abstract class DialogBaseController extends OrientationDispatcherViewController {

	/**
	 * Operation codes passed to onPartOperation by setFailureMessage and setSuccessMessage.
	 */
	public static final int OPERATION_FAILED = 0;
	public static final int OPERATION_SUCCEEDED = 1;

	PromptDialog alertDialog;
	ConfirmDialog exitDialog;
	protected Context context;
	private Handler handler;

	private String message;
	private Activity hostActivity;

	private boolean dataReady = false;
	private boolean refreshPending = false;

	public DialogBaseController(ViewControllerManager viewControllerManager) {
		super(viewControllerManager);
		hostActivity = viewControllerManager.getActivity();
		this.context = hostActivity;
		initHandler();
	}

	public void onPrepare() {
	}

	private void initHandler() {
		// Bound to the main looper, so runnables posted from any thread run on the UI thread.
		handler = new Handler(getContext().getMainLooper());
	}

	public void postOnMainThread(Runnable runnable) {
		handler.post(runnable);
	}

	public void postOnMainThreadDelayed(Runnable runnable, long delayMillis) {
		handler.postDelayed(runnable, delayMillis);
	}

	public void showDefaultLoading() {
		loadStatusShow(StringResolver
				.getString(hostActivity,
						"bdp_dialog_loading_paycenter_tips"));
	}

	public void showLoading(String tip) {
		loadStatusShow(tip);
	}

	public void postRefresh() {
		postOnMainThread(new RefreshRunnable(this));
	}

	public void postDelayedRefresh(long delayMillis) {
		handler.postDelayed(new DelayedRefreshRunnable(this), delayMillis);
	}

	protected void showDialog(PromptDialog.IconType type, String icon, String message,
			String positiveText, String negativeText,
			View.OnClickListener onPositive, View.OnClickListener onNegative) {
		// One PromptDialog is built lazily and reused. Empty or null text arguments leave the
		// previous call's text in place, while both listeners are always replaced, even with null.
		// Showing is posted to the handler so it happens on the main thread.
		if (alertDialog == null) {
			alertDialog = new PromptDialog.Builder(getActivity()).build();
		}
		if (!TextUtils.isEmpty(icon)) {
			alertDialog.setIcon(type, icon);
		}
		if (!TextUtils.isEmpty(message)) {
			alertDialog.setMessage(message);
		}
		if (!TextUtils.isEmpty(positiveText)) {
			alertDialog.setPositiveText(positiveText);
		}
		if (!TextUtils.isEmpty(negativeText)) {
			alertDialog.setNegativeText(negativeText);
		}
		alertDialog.setPositiveListener(onPositive);
		alertDialog.setNegativeListener(onNegative);

		handler.post(new ShowDialogRunnable(this));
	}

	/**
	 * Same as showDialog, except that the positive text goes through setPositiveOptionText.
	 */
	protected void showOptionDialog(PromptDialog.IconType type, String icon,
			String message, String positiveText, String negativeText,
			View.OnClickListener onPositive, View.OnClickListener onNegative) {
		if (alertDialog == null) {
			alertDialog = new PromptDialog.Builder(getActivity()).build();
		}
		if (!TextUtils.isEmpty(icon)) {
			alertDialog.setIcon(type, icon);
		}
		if (!TextUtils.isEmpty(message)) {
			alertDialog.setMessage(message);
		}
		if (!TextUtils.isEmpty(positiveText)) {
			alertDialog.setPositiveOptionText(positiveText);
		}
		if (!TextUtils.isEmpty(negativeText)) {
			alertDialog.setNegativeText(negativeText);
		}
		alertDialog.setPositiveListener(onPositive);
		alertDialog.setNegativeListener(onNegative);

		handler.post(new ShowOptionDialogRunnable(this));
	}

	protected void hideLoading() {
		handler.post(new HideLoadingRunnable(this));
	}

	public final boolean getDataReady() {
		return dataReady;
	}

	protected abstract void requestData();

	/**
	 * dataReady turns true only after startRefresh returns, so getDataReady reports false while
	 * the first refresh runs.
	 */
	protected synchronized <T> void loadData(T data) {
		startRefresh(data);
		dataReady = true;
	}

	public void showExitDialog() {
		// Built once with listeners bound to this controller, then reused on every later call.
		if (exitDialog == null) {
			exitDialog = new ConfirmDialog.Builder(hostActivity)
					.setConfirmListener(new ExitConfirmListener(this))
					.setCancelListener(new ExitCancelListener(this))
					.build();
		}
		exitDialog.show();
	}

	@Override
	protected void onScreenOrientationChanged() {
		super.onScreenOrientationChanged();
		// Only dialogs currently showing are re-laid out for the new orientation.
		if (alertDialog != null && alertDialog.isShowing()) {
			alertDialog.refreshLayout();
		}
		if (exitDialog != null && exitDialog.isShowing()) {
			exitDialog.refreshLayout();
		}
	}

	public String getMessage() {
		return message;
	}

	/**
	 * Returns true at most once per stored message; a second call returns false until another
	 * message is set.
	 */
	public boolean consumeRefreshPending() {
		boolean value = refreshPending;
		refreshPending = false;
		return value;
	}

	public void setFailureMessage(String errmsg) {
		// The flag and message are set before onPartOperation, so any code it triggers can already
		// read them through getMessage and consumeRefreshPending.
		this.refreshPending = true;
		this.message = errmsg;
		onPartOperation(OPERATION_FAILED);
	}

	public void setSuccessMessage(String message) {
		this.refreshPending = true;
		this.message = message;
		onPartOperation(OPERATION_SUCCEEDED);
	}
}

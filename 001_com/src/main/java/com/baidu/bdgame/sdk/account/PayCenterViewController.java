/*
 * Base pay-center screen that inflates a shared frame with a title bar, a loading bar and a
 * content area, then builds the subclass content once data is ready. onInitView either asks the
 * DialogBaseController to request data or calls onPrepareContent. Data arriving through onLoadData
 * builds the content via ensureContentBuilt, which inflates the layout for the current
 * orientation, calls the subclass hooks in a fixed order and stops the loading bar. The landscape
 * flag set by setLandscape picks both the title and the content layouts, and back and close clicks
 * go to handleBack or to the exit dialog.
 */
package com.baidu.bdgame.sdk.account;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.platformsdk.BDPlatformSetting;
import com.baidu.platformsdk.controller.OrientationViewController;
import com.baidu.platformsdk.controller.ViewControllerManager;
import com.baidu.platformsdk.pay.widget.PayCenterLoadingView;
import com.baidu.platformsdk.pay.widget.ScreenSizeObRelativeLayout;

public abstract class PayCenterViewController extends
		OrientationViewController {

	private FrameLayout titleFrame;
	private LinearLayout contentLayout;
	private TextView titleText;
    private ScreenSizeObRelativeLayout mainLayout;

	protected ImageView closeImage;
	protected ImageView backImage;
	protected View rootView;
	private boolean landscape;

	protected Activity activity;
	protected LayoutInflater inflater;
	protected PayCenterLoadingView loadingView;

	protected Handler handler;

	private String title;

	private DialogBaseController baseController;
	private boolean contentLoaded = false;

	public PayCenterViewController(ViewControllerManager viewControllerManager, DialogBaseController baseController) {
		super(viewControllerManager, baseController);
		this.activity = viewControllerManager.getActivity();
		handler = new Handler(activity.getMainLooper());
		this.baseController = baseController;
	}

	@Override
	protected View onCreateView(Activity activity) {
		inflater = LayoutInflater.from(this.activity);

		rootView = inflater.inflate(ResourceHelper
				.getLayoutId(activity, "bdp_paycenter_main_frame"), null);
        mainLayout = (ScreenSizeObRelativeLayout) rootView.findViewById(ResourceHelper.getId(
				this.activity, "bdp_paycenter_layout_main_frame"));

		titleFrame = (FrameLayout) rootView.findViewById(
				ResourceHelper
				.getId(this.activity, "bdp_paycenter_title_frame"));

		// The title layout is chosen once here, so setLandscape must be called before the view is
		// created to affect it.
		int titleLayoutId = landscape ? ResourceHelper
				.getLayoutId(this.activity, "bdp_paycenter_title_land")
				: ResourceHelper.getLayoutId(this.activity, "bdp_paycenter_title");

		titleFrame.addView(inflater.inflate(titleLayoutId, null), new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		return rootView;
	}

	@Override
	protected void onInitView(Activity activity, View v) {
		initBaseViews();
		// If the base controller already has data ready, it is asked to request it again;
		// otherwise the onPrepareContent hook runs, and that hook does nothing by default.
		if (baseController.getDataReady()) {
			baseController.requestData();
		} else {
			onPrepareContent();
		}
	}

	protected void onPrepareContent() {
	}

	/**
	 * The order matters: old views are removed first, findViews runs on the freshly inflated
	 * layout, and bindListeners comes last because it attaches to the views that findViews
	 * located.
	 */
	private void rebuildContent() {
		clearContent();
		onBeforeBuild();
		addContentView();
		findViews(contentLayout);
		bindListeners();
	}

	private void initBaseViews() {
		loadingView = (PayCenterLoadingView) rootView.findViewById(ResourceHelper
				.getId(activity, "bdp_paycenter_loading_bar"));

		contentLayout = (LinearLayout) rootView.findViewById(ResourceHelper
				.getId(activity, "bdp_paycenter_layout_content"));

		titleText = (TextView) rootView.findViewById(ResourceHelper
				.getId(activity, "bdp_paycenter_tv_title"));
		updateTitle();

		backImage = (ImageView) rootView.findViewById(ResourceHelper
				.getId(activity, "bdp_paycenter_btn_back"));
		closeImage = (ImageView) rootView.findViewById(ResourceHelper
				.getId(activity, "bdp_paycenter_iv_close"));

		NavClickListener navigationClickListener = new NavClickListener();
		backImage.setOnClickListener(navigationClickListener);
		closeImage.setOnClickListener(navigationClickListener);

		// The loading bar keeps running until ensureContentBuilt stops it.
		loadingView.startLoading();
	}

	private void updateTitle() {
		// A null or empty title shows as empty text. In the debug domain "(DEBUG)" is appended, so
		// a title "Pay" becomes "Pay(DEBUG)". The null check covers setTitle calls made before
		// initBaseViews has found the view.
		String displayTitle = "";
		if (!TextUtils.isEmpty(title)) {
			displayTitle = title;
		}
		if (SdkConfig.domain
				== BDPlatformSetting.Domain.DOMAIN_DEBUG) {
			displayTitle += "(DEBUG)";
		}
		if (titleText != null) {
			titleText.setText(displayTitle);
		}
	}

	private void addContentView() {
		int canvasLayoutId = landscape ? getLandscapeLayoutRes() : getPortraitLayoutRes();

		contentLayout.addView(inflater.inflate(canvasLayoutId, null), new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	private void clearContent() {
		contentLayout.removeAllViews();
	}

	protected abstract void onBeforeBuild();

	protected abstract void bindListeners();

	protected abstract int getLandscapeLayoutRes();

	protected abstract int getPortraitLayoutRes();

	protected abstract void findViews(ViewGroup contentLayout);

	protected boolean getContentLoaded() {
		return contentLoaded;
	}

	/**
	 * Builds at most once until reload clears contentLoaded; synchronized so two concurrent
	 * callers cannot both pass the check.
	 */
	protected synchronized void ensureContentBuilt() {
		if (!contentLoaded) {
			rebuildContent();
			loadingView.stopLoading();
			contentLoaded = true;
		}
	}

	protected void loadIfReady() {
		// Requests data only when the base controller has it ready and the content has not been
		// built yet.
		if (baseController.getDataReady() && !contentLoaded) {
			baseController.requestData();
		}
	}

	@Override
	protected <T> void onLoadData(T data) {
		super.onLoadData(data);
		ensureContentBuilt();
	}

	/**
	 * Clearing the flag makes ensureContentBuilt rebuild the content even though it was built
	 * before.
	 */
	protected void reload() {
		contentLoaded = false;
		ensureContentBuilt();
	}
	
	protected void disableClickTemporarily(final View view) {
		view.setClickable(false);
		// ClickRestoreRunnable, posted on the main-thread handler, makes the view clickable again
		// after 1000 ms.
		handler.postDelayed(new ClickRestoreRunnable(this, view), 1000);
	}

	@Override
	protected void onEnterNewScreenOrientation() {
		super.onEnterNewScreenOrientation();
		loadIfReady();
	}

	public void handleBack() {
		// The soft keyboard is hidden before either leaving the screen or showing the exit dialog.
		getViewControllerManager().hideSoftInput();
		if (shouldShowExitDialog()) {
			baseController.showExitDialog();
		} else {
			getViewControllerManager().onBackPressed();
		}
	}

	/**
	 * Defaults to false, so back leaves directly unless a subclass opts in to the exit dialog.
	 */
	protected boolean shouldShowExitDialog() {
		return false;
	}

	protected void setInputModeListener(ScreenSizeObRelativeLayout.OnInputModeListener listener) {
		// A null listener is ignored and any earlier one stays in place; otherwise the listener is
		// wrapped so its callbacks are delivered through this controller's handler.
		if (listener != null) {
			mainLayout.setOnInputModeListener(new InputModeListener(this, listener));
		}
	}

	public void setLandscape(boolean landscape) {
		this.landscape = landscape;
	}

	protected boolean getLandscape() {
		return landscape;
	}

	protected void setTitle(String title) {
		this.title = title;
		updateTitle();
	}

	class NavClickListener implements View.OnClickListener {
		/**
		 * A single instance serves both navigation images and tells them apart by identity.
		 */
		private NavClickListener() {
		}

		@Override
		public void onClick(View v) {
			if (v == closeImage) {
				baseController.showExitDialog();
			} else if (v == backImage) {
				handleBack();
			}
		}
	}
}

/*
 * Shows an in-game floating panel that loads a web page in a WebView, with a header holding the
 * title, back and close controls, and with loading and network-error layers around the page. init
 * inflates the layout, wires the controls and configures the WebView. It adds a script bridge and
 * a download listener, loads the start URL, and installs clients that track progress, title and
 * load failures. JSBridge lets page script reach the clipboard, dialer, app launching, toasts, a
 * progress dialog, account flows, uploads and game downloads. Page downloads go through
 * DownloadManager with their id kept in shared preferences, so the receiver registered in the
 * constructor can open the finished package; destroy unregisters it.
 */
package com.bridetra.platform.floatview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.HttpAuthHandler;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.bdgame.sdk.account.AccountHelper;
import com.bridetra.platform.DKProCallbackListener;
import com.bridetra.platform.PlatformManager;
import com.bridetra.platform.core.ParamManager;
import com.bridetra.platform.statistics.StatManager;
import com.bridetra.platform.ui.util.DKDialogUtil;
import com.bridetra.platform.util.Constants;
import com.bridetra.platform.util.DkNoProguard;
import com.bridetra.platform.util.DownloadUtil;
import com.bridetra.platform.util.ParamEncoder;
import com.bridetra.platform.util.PlatformUtil;
import com.bridetra.platform.util.RealNameAuthUtil;
import com.bridetra.platform.util.ResourceUtil;
import com.bridetra.platform.view.BaseView;
import com.bridetra.platform.view.LoadingDialog;

import java.io.File;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint({ "SetJavaScriptEnabled", "HandlerLeak" })
public class DKFloatWebView extends BaseView {

	WebView webView;
	TextView titleView;
	private LinearLayout headerLayout;
	public ScrollView scrollView;
	private ImageView closeButton;
	private ImageView backButton;
	private LayoutInflater inflater;
	// 正在加载的提示
	View loadingView;
	// Set by onReceivedError and reloaded by the retry button; stays null until a load fails.
	String errorUrl = null;
	// 网络异常的提示
	View errorView = null;
	private Button retryButton;
	private String currentUrl;
	// Holds the encoded public parameter; it is appended to platform URLs and handed to page
	// script by getPublicParameter.
	private String publicParameter;
	// 下载完成之后注册广播监听
	DownLoadBroadcastReceiver downloadReceiver;
	private LoadingDialog progressDialog = null;
	// 上传图片的回调
	private String jsCallback;
	private View toastView;
	private TextView toastText;
	// One Toast is created on the first showToast call and reused afterwards with the shared
	// custom view.
	private Toast toast;
	// Inflated once in init and set as the content of the progress dialog when showProgressView
	// first creates it.
	private View progressView = null;
	private TextView progressText = null;
	// Set on an http(s) load error and cleared by retry; while set, reaching 100% progress does
	// not make the WebView visible again.
	boolean loadFailed = false;
	// Start URL passed to init; if init receives null it stays null and no page is loaded.
	private String url;
	Context context;

	public DKFloatWebView(Context cxt) {
		super(cxt);
		context = cxt;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The receiver is registered at construction, before init, and stays registered until
		// destroy is called.
		registerDownloadReceiver();
	}

	@SuppressLint("NewApi")
	@Override
	public void init(Object object) {
		// The argument must be a String or null; any other type fails the cast.
		if (object != null) {
			url = (String) object;
		}
		// The raw parameter is encoded once here, and this encoded form is used both for the URL
		// suffix and for the bridge.
		publicParameter = ParamManager.getInstance().getPublicParameter();
		publicParameter = new ParamEncoder().encode(publicParameter);
		// 初始化一些对象
		ViewGroup view;
		// The landscape layout is used only when the platform is landscape and the flag equals 1;
		// every other case gets the portrait layout.
		if (PlatformManager.getInstance().isLandscape()
				&& Constants.screen_landscape_flag == 1) {
			view = (ViewGroup) View.inflate(context,
					ResourceUtil.getLayoutId(context, "dk_floatview_landscape_h5"), null);
		} else {
			view = (ViewGroup) View.inflate(context,
					ResourceUtil.getLayoutId(context, "dk_floatview_h5"), null);
		}
		contentView = view;
		// The tab is shown only when the flag is on and the package is installed; the click
		// handler checks installation again before launching that fixed package.
		if (Constants.isShowOlmet && AccountHelper.getInstance().isOmletInstalled(context)) {
			findView(ResourceUtil.getViewId(context, "dk_layout_tab"))
					.setVisibility(View.VISIBLE);
			findView(ResourceUtil.getViewId(context, "dk_wb_tab_omlet"))
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (AccountHelper.getInstance().isOmletInstalled(context)) {
								PackageManager packageManager = context
										.getPackageManager();
								Intent intent = packageManager
										.getLaunchIntentForPackage("com.oplayer.olmetandroid");
								context.startActivity(intent);
							}
						}
					});
		}
		headerLayout = (LinearLayout) findView(ResourceUtil.getViewId(context,
				"dk_layout_prefecture_header"));
		titleView = (TextView) headerLayout.findViewById(ResourceUtil.getViewId(context,
				"dk_tv_title"));
		titleView.setText(getStringByName("dk_float_view_title"));
		closeButton = (ImageView) headerLayout.findViewById(ResourceUtil.getViewId(context,
				"dk_payment_iv_close"));
		closeButton.setOnClickListener(closeListener);
		backButton = (ImageView) headerLayout.findViewById(ResourceUtil.getViewId(context,
				"dk_iv_payment_back"));
		backButton.setOnClickListener(backListener);
		loadingView = findView(ResourceUtil.getViewId(context, "float_web_view_loading"));
		// Inflated without a parent because it becomes the content of a dialog later, not part of
		// this layout.
		progressView = inflater.inflate(
				ResourceUtil.getLayoutId(context, "dk_common_progress_small"), null);
		progressText = (TextView) progressView.findViewById(ResourceUtil.getViewId(context,
				"tv_progress_small_title"));
		scrollView = (ScrollView) findView(ResourceUtil.getViewId(context, "dk_scrollview"));
		toastView = inflater.inflate(
				ResourceUtil.getLayoutId(context, "dk_floatview_custom_toast"), null);
		toastText = (TextView) toastView
				.findViewById(ResourceUtil.getViewId(context, "textView"));
		errorView = findView(ResourceUtil.getViewId(context, "dk_layout_net_error"));
		retryButton = (Button) findView(ResourceUtil.getViewId(context, "dk_btn_retry"));
		// Retry hides the error layer and clears loadFailed, so the next load that reaches 100%
		// can show the WebView again; without a recorded failing URL it reloads nothing.
		retryButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				errorView.setVisibility(View.GONE);
				loadFailed = false;
				if (errorUrl != null) {
					webView.loadUrl(errorUrl);
				}
			}
		});
		webView = (WebView) findView(ResourceUtil.getViewId(context, "float_web_view"));
		// 设置setting属性
		WebSettings settings = webView.getSettings();
		// 设置支持javaScript脚本
		settings.setJavaScriptEnabled(true);
		// 开启缓存功能
		settings.setAppCacheEnabled(true);
		settings.setDomStorageEnabled(true);
		// 判断网络状态加载资源
		settings.setCacheMode(WebSettings.LOAD_DEFAULT);
		// A fixed token is appended to the default user agent string, so every request from this
		// WebView carries it.
		String ua = settings.getUserAgentString();
		StringBuffer sb = new StringBuffer(ua);
		sb.append(" BaiduMgame/3.7.4");
		ua = sb.toString();
		settings.setUserAgentString(ua);
		ua = settings.getUserAgentString();
		// Every public method of JSBridge marked as a JavaScript interface becomes callable from
		// page script under this name.
		webView.addJavascriptInterface(new JSBridge(), "BaiDuMobileGameJsBridge");
		webView.setDownloadListener(new DownloadStartListener());
		if (!TextUtils.isEmpty(url)) {
			try {
				// For platform URLs the encoded parameter is URL-encoded again and appended as
				// "&enter=…", so "…?a=1" becomes "…?a=1&enter=…"; this assumes the URL already has
				// a query string.
				StringBuffer endUrl = new StringBuffer(url);
				if (PlatformUtil.isPlatformUrl(url)) {
					endUrl.append("&enter="
							+ URLEncoder.encode(publicParameter, "UTF-8"));
				}
				Map<String, String> header = new HashMap<String, String>();
				// The Referer header is the original URL, without the appended parameter; if
				// encoding throws, the trace is printed and nothing is loaded.
				header.put("Referer", url);
				currentUrl = endUrl.toString();
				webView.loadUrl(endUrl.toString(), header);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// The loading layer is hidden once progress passes 85, before the page is fully
				// done.
				if (newProgress > 85 && loadingView != null
						&& loadingView.getVisibility() != View.GONE) {
					loadingView.setVisibility(View.GONE);
				}
				// At 100% the WebView is shown unless the last load failed, so the error layer
				// stays in front after a failure.
				if (newProgress == 100 && webView != null) {
					if (webView.getVisibility() != View.VISIBLE
							&& !loadFailed) {
						webView.setVisibility(View.VISIBLE);
					}
				}
			}

			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				// Null titles are ignored here, while onPageFinished turns a null title into an
				// empty string and so clears the header.
				if (title != null) {
					titleView.setText(title);
				}
			}
		});
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				String cookieStr = CookieManager.getInstance().getCookie(url);
				Log.e("webtrace", "Cookies present = " + (cookieStr != null));
				// The base handler runs only for http and https URLs; the "http" prefix test
				// already covers "https".
				if ((url.startsWith("http")) || (url.startsWith("https"))) {
					super.onPageStarted(view, url, favicon);
				}
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				String title = view.getTitle();
				if (title == null) {
					title = "";
				}
				titleView.setText(title);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				// The failing URL is recorded before the scheme test, so any failure overwrites
				// it, but only http(s) failures hide the WebView, clear its cache and show the
				// error layer.
				errorUrl = failingUrl;
				if (!(errorUrl.startsWith("http"))
						&& !(errorUrl.startsWith("https")))
					return;
				loadFailed = true;
				if (webView != null) {
					webView.clearCache(true);
				}
				view.setVisibility(View.GONE);
				if (errorView != null
						&& errorView.getVisibility() != View.VISIBLE) {
					errorView.setVisibility(View.VISIBLE);
				}

				super.onReceivedError(view, errorCode, description, failingUrl);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// http(s) navigations are reloaded in this same WebView with a Referer set to the
				// target itself and reported as handled; other schemes return false and are left
				// to the WebView.
				if ((url.startsWith("http")) || (url.startsWith("https"))) {
					Map<String, String> header = new HashMap<String, String>();
					header.put("Referer", url);
					view.loadUrl(url, header);
					return true;
				}
				return false;
			}

			@SuppressLint("NewApi")
			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler,
					SslError error) {
				// After the base handler runs, the handler is cancelled, so any page with a
				// certificate error is not loaded.
				super.onReceivedSslError(view, handler, error);
				if (handler != null) {
					handler.cancel();
				}
			}

			@Override
			public void onReceivedHttpAuthRequest(WebView view,
					HttpAuthHandler handler, String host, String realm) {
				handler.useHttpAuthUsernamePassword();
				super.onReceivedHttpAuthRequest(view, handler, host, realm);
			}
		});
	}

	@Override
	protected void onResume() {
	}

	// Closing finishes the activity held by the float view manager, which closes the whole panel.
	private View.OnClickListener closeListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			PlatformManager.getInstance().getFloatViewManager().getActivity().finish();
		}
	};

	private View.OnClickListener backListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			goBack();
		}
	};

	// Walks back through the WebView history and acts as close on the first page; before init,
	// when webView is null, it does nothing.
	public void goBack() {
		if (webView != null) {
			if (webView.canGoBack()) {
				webView.goBack();
			} else {
				closeButton.performClick();
			}
		}
	}

	Handler handler = new Handler() {
	};

	@Override
	public void destroy() {
		// The dialog is dismissed and dropped before the download receiver is unregistered.
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		unregisterDownloadReceiver();
	}

	@SuppressLint("InlinedApi")
	private void registerDownloadReceiver() {
		// Listens for every download-complete broadcast; onReceive filters them by the stored id.
		if (context != null) {
			downloadReceiver = new DownLoadBroadcastReceiver();
			IntentFilter filter = new IntentFilter();
			filter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
			context.registerReceiver(downloadReceiver, filter);
		}
	}

	private void unregisterDownloadReceiver() {
		if (downloadReceiver != null) {
			if (context != null) {
				context.unregisterReceiver(downloadReceiver);
			}
		}
	}

	@SuppressLint("NewApi")
	public class DownLoadBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Opens the installer only when the broadcast id matches the last stored id; e.g. with
			// 42 stored, completion of 42 opens it and completion of 43 is ignored. A missing
			// extra gives -1 and a missing preference gives 0, so those two never match each
			// other.
			long id = intent.getLongExtra(
					DownloadManager.EXTRA_DOWNLOAD_ID, -1);
			SharedPreferences sp = context.getSharedPreferences(
					"download_id_list", Context.MODE_PRIVATE);
			long savedId = sp.getLong("download_id", 0);
			if (savedId == id) {
				DownloadManager downloadManager = (DownloadManager) context
						.getSystemService(Context.DOWNLOAD_SERVICE);
				Intent installApkIntent = new Intent(
						Intent.ACTION_VIEW);
				installApkIntent.setDataAndType(
						downloadManager.getUriForDownloadedFile(savedId),
						"application/vnd.android.package-archive");
				// The new-task flag is required because a receiver context is not necessarily an
				// activity.
				installApkIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(installApkIntent);
			}
		}
	}

	public class JSBridge implements DkNoProguard {
		public JSBridge() {
		}

		/**
		 * Unlike the no-argument form used by init, this constructor replaces the outer view's
		 * handler and context.
		 */
		public JSBridge(Handler handler, Activity ctx) {
			DKFloatWebView.this.handler = handler;
			context = ctx;
		}

		@JavascriptInterface
		public void onRealNameAuthResult(String result) {
			try {
				JSONObject object = new JSONObject(result);
				// Only a result whose ResultCode is "0" is saved; the auth version is added to the
				// JSON and the whole object is stored under the BaiduOauthID value. A missing
				// field throws JSONException, which is printed and ignored.
				if (object.getString("ResultCode").equals("0")) {
					String baiduOauthID = object.getString("BaiduOauthID");
					object.put("realNameAuthVer",
							RealNameAuthUtil.getAuthVersion(context));
					RealNameAuthUtil.saveAuthResult(context, baiduOauthID,
							object.toString());
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@JavascriptInterface
		@SuppressLint("NewApi")
		public void copy(String text) {
			ClipboardManager cm = (ClipboardManager) context
					.getSystemService(Context.CLIPBOARD_SERVICE);
			// Puts the text on the clipboard as a plain-text clip labelled "text".
			ClipData clipData = ClipData.newPlainText("text", text);
			cm.setPrimaryClip(clipData);
		}

		@JavascriptInterface
		public void dial(String number) {
			Intent callIntent = new Intent();
			// ACTION_DIAL opens the dialer with the number filled in; it does not place the call.
			callIntent.setAction(Intent.ACTION_DIAL);
			callIntent.setData(Uri.parse("tel:" + number));
			context.startActivity(callIntent);
		}

		@JavascriptInterface
		public synchronized boolean isInstall(String packageName) {
			PackageInfo pi = null;
			try {
				// A NameNotFoundException leaves pi null, so an unknown package gives false.
				pi = context.getPackageManager().getPackageInfo(packageName, 0);
			} catch (PackageManager.NameNotFoundException e) {
			}
			return pi != null;
		}

		@JavascriptInterface
		public void startApp(String packageName) {
			PackageManager packageManager = context.getPackageManager();
			Intent intent = packageManager
					.getLaunchIntentForPackage(packageName);
			// A package without a launch intent is silently ignored.
			if (intent != null) {
				context.startActivity(intent);
			}
		}

		@JavascriptInterface
		public void showToast(String message) {
			// Empty messages are dropped; after the first call, only the text of the shared toast
			// view changes.
			if (!TextUtils.isEmpty(message)) {
				if (toast == null) {
					toast = new Toast(context);
					toastText.setText(message);
					toast.setView(toastView);
				} else {
					toastText.setText(message);
				}
				toast.setDuration(Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		}

		@JavascriptInterface
		public void changeAccount() {
			// The action is recorded, the panel is closed, and then the listener receives result
			// code 2005.
			StatManager.getInstance().recordAction("16");
			StatManager.getInstance().onEvent(context,
					"cp_account_change_accountid");
			PlatformManager.getInstance().getFloatViewManager().getActivity().finish();
			DKProCallbackListener.onSuspendWindowChangeUser(
					ParamManager.getInstance().createResult(2005, null, null, null));
		}

		@JavascriptInterface
		public void modifyPassword() {
			StatManager.getInstance().recordAction("14");
			StatManager.getInstance().onEvent(context,
					"cp_account_modify_password");
			// The panel closes first, and the password flow then opens with the platform context
			// rather than this view's context.
			PlatformManager.getInstance().getFloatViewManager().getActivity().finish();
			AccountHelper.getInstance().modifyPassword(
					PlatformManager.getInstance().getContext());
		}

		@JavascriptInterface
		public boolean hasBindPhoneNum() {
			boolean ret = false;
			try {
				// Any exception from the lookup is reported to script as false.
				ret = AccountHelper.getInstance().hasBindPhone(PlatformManager.getInstance().getContext());
			} catch (Exception e) {
			}
			return ret;
		}

		@JavascriptInterface
		public void bindPhoneNumber() {
			StatManager.getInstance().recordAction("15");
			StatManager.getInstance().onEvent(context,
					"cp_account_bind_phonenumber");
			// A bound phone opens phone management; an unbound one starts binding.
			if (AccountHelper.getInstance().hasBindPhone(PlatformManager.getInstance().getContext())) {
				AccountHelper.getInstance().manageBoundPhone(PlatformManager.getInstance().getContext());
			} else {
				AccountHelper.getInstance().bindPhone(PlatformManager.getInstance().getContext());
			}
		}

		@JavascriptInterface
		public void closeFloatView() {
			PlatformManager.getInstance().getFloatViewManager().getActivity().finish();
		}

		@JavascriptInterface
		public void showProgressView(String message) {
			// The dialog is created once and reused; an empty message keeps the previous text.
			if (progressDialog == null) {
				progressDialog = new LoadingDialog(context);
				progressDialog.setContentView(progressView);
			}
			if (progressText != null && !TextUtils.isEmpty(message)) {
				progressText.setText(message);
			}
			progressDialog.show();
		}

		@JavascriptInterface
		public void closeProgressView() {
			// The context is cast to Activity, so this assumes an activity context; nothing is
			// dismissed while the activity is finishing, and dismiss errors are swallowed.
			if (context != null
					&& !((Activity) context).isFinishing()) {
				if (progressDialog != null && progressDialog.isShowing()) {
					try {
						progressDialog.dismiss();
					} catch (Exception e) {
					}
				}
			}
		}

		@JavascriptInterface
		public String getPublicParameter() {
			// Before init has run, this returns the raw parameter from ParamManager, not the
			// encoded form.
			return publicParameter != null ? publicParameter : ParamManager.getInstance()
					.getPublicParameter();
		}

		@JavascriptInterface
		public void sessionFailedCallBack() {
			// The dialog helper is pointed at the float view's activity before the dialog is
			// shown.
			DKDialogUtil.getInstance().setActivity(PlatformManager.getInstance().getFloatViewManager().getActivity());
			DKDialogUtil.getInstance().showSessionFailedDialog();
		}

		@JavascriptInterface
		public void getRechargeHistory() {
			if (PlatformManager.getInstance().getContext() != null) {
				AccountHelper.getInstance().showRechargeHistory(
						PlatformManager.getInstance().getContext());
			}
		}

		@JavascriptInterface
		public void setTitle(final String text) {
			// Empty text is ignored, and so is a call made before init has created the title view.
			if (!TextUtils.isEmpty(text) && titleView != null) {
				// Bridge calls arrive off the UI thread.
				titleView.post(new Runnable() {
					public void run() {
						titleView.setText(text);
					}
				});
			}
		}

		@JavascriptInterface
		public boolean isHorizontalScreen() {
			return PlatformManager.getInstance().isLandscape();
		}

		@JavascriptInterface
		public synchronized void uploadImage(String uploadUrl, String json,
				String callbackName) {
			// The callback name is saved for callJavascript, and the upload request goes out as a
			// broadcast with the URL and JSON as extras; the result comes back later through
			// callJavascript.
			jsCallback = callbackName;
			Intent intent = new Intent();
			intent.setAction("com.bridetra.uploadimg");
			intent.putExtra("upload_url", uploadUrl);
			intent.putExtra("json", json);
			PlatformManager.getInstance().getContext().sendBroadcast(intent);
		}

		@JavascriptInterface
		public synchronized void startH5Game(String gameUrl) {
			if (!TextUtils.isEmpty(gameUrl)) {
				// The game URL is opened with a plain ACTION_VIEW intent; an empty URL is ignored.
				Uri uri = Uri.parse(gameUrl);
				final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				context.startActivity(intent);
			}
		}

		@JavascriptInterface
		public synchronized void downloadGame(String gameId, String gameName,
				String gameIcon, String downloadUrl, String savedPath,
				String md5sum, String packageName) {
			// With native downloading on, the game manager gets id, name, icon, URL, path and
			// checksum; otherwise only the context and saved path go to DownloadUtil.
			if (Constants.isDownloadNative) {
				PlatformManager
						.getInstance()
						.getGameDownloadManager()
						.startDownloadGame(gameId, gameName, gameIcon,
								downloadUrl, savedPath, md5sum);
			} else {
				DownloadUtil.download(context, savedPath);
			}
		}

		@JavascriptInterface
		public synchronized void enterDownLoadManager() {
			PlatformManager.getInstance().getGameDownloadManager().startDownloadManagerActivity(context);
		}

		@JavascriptInterface
		public synchronized int getDownLoadNum() {
			return PlatformManager.getInstance().getGameDownloadManager().getGameCounts();
		}
	}

	// Builds "javascript:name('value')", e.g. callback "onUp" with "1" gives javascript:onUp('1');
	// nothing runs before uploadImage has set a callback.
	public void callJavascript(String success) {
		if (webView != null) {
			if (jsCallback != null) {
				webView.loadUrl("javascript:" + jsCallback + "('" + success
						+ "')");
			}
		}
	}

	@Override
	public void refresh() {
		if (webView != null) {
			// Pages whose URL contains "certification" get only the base refresh; all other pages
			// are reloaded first.
			if (webView.getUrl().contains("certification")) {
				super.refresh();
			} else {
				webView.reload();
				super.refresh();
			}
		}
	}

	@SuppressLint("NewApi")
	class DownloadStartListener implements DownloadListener {
		private DownloadStartListener() {
		}

		@Override
		public void onDownloadStart(final String url, String userAgent,
				String contentDisposition, String mimeType, long contentLength) {
			// Uses the outer view's context, which JSBridge's second constructor may have
			// replaced.
			Context context = DKFloatWebView.this.context;
			try {
				if (context != null && url != null) {
					DownloadManager downloadManager = (DownloadManager) context
							.getSystemService(Context.DOWNLOAD_SERVICE);
					Uri uri = Uri.parse(url);
					DownloadManager.Request req = new DownloadManager.Request(uri);
					req.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE
							| DownloadManager.Request.NETWORK_WIFI);
					// The second call overrides the first, so the notification stays visible
					// during the download and after it completes.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
						req.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
						req.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
					}
					// The MIME type is forced to a package archive whatever the server reports.
					req.setMimeType("application/vnd.android.package-archive");
					req.allowScanningByMediaScanner();
					req.setVisibleInDownloadsUi(true);
					// A link without "apk" is named by its last path segment.
					int indexOfSlash = url.lastIndexOf('/');
					String trimmedUrl = url;
					String fileName = null;
					File downloadFolder = new File(PlatformUtil.downloadPath);
					if (!downloadFolder.exists()
							|| !downloadFolder.isDirectory()) {
						downloadFolder.mkdirs();
					}
					int apkStart = url.lastIndexOf("apk");
					if (apkStart != -1) {
						trimmedUrl = url.substring(0, apkStart + 3);
						indexOfSlash = trimmedUrl.lastIndexOf('/');
					}
					if (indexOfSlash != -1) {
						if (apkStart != -1 && apkStart > indexOfSlash) {
							fileName = trimmedUrl.substring(indexOfSlash + 1,
									apkStart + 3);
						} else {
							fileName = trimmedUrl.substring(indexOfSlash + 1);
						}
						if (fileName != null) {
							File downloadFile = new File(PlatformUtil.downloadPath
									+ fileName);
							// If the file already exists, the installer opens at once and nothing
							// is queued.
							if (downloadFile.exists()) {
								Intent intent = new Intent();
								intent.setAction("android.intent.action.VIEW");
								Uri uriFile = Uri.fromFile(downloadFile);
								intent.setDataAndType(uriFile,
										"application/vnd.android.package-archive");
								context.startActivity(intent);
								return;
							} else {
								req.setDestinationInExternalPublicDir(PlatformUtil.downloadDirType, fileName);
							}
						}
					} else {
						// A URL with no slash is used whole as the file name.
						req.setDestinationInExternalPublicDir(PlatformUtil.downloadDirType, trimmedUrl);
					}
					// The queued id overwrites the previously stored one, so the receiver only
					// reacts to the latest download; any failure in this block is swallowed
					// silently.
					long reference = downloadManager.enqueue(req);
					SharedPreferences sp = context.getSharedPreferences(
							"download_id_list", Context.MODE_PRIVATE);
					sp.edit().putLong("download_id", reference).commit();
				}
			} catch (Exception e) {

			}
		}
	}
}

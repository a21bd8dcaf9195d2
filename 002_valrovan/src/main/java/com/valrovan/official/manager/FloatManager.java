/*
 * Keeps one floating menu view on the current activity's window. getInstance rebinds the singleton
 * to the activity passed in. show builds menu entries from the init flags and adds the view. hide
 * cancels the view's timer and removes the view. A non-null floatView marks the menu as shown, so
 * show does nothing until hide has cleared it.
 */
package com.valrovan.official.manager;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.WindowManager;

import com.valrovan.official.core.AppState;
import com.valrovan.official.util.ResourceHelper;
import com.valrovan.official.view.MyFloatView;
import com.valrovan.official.vo.FloatMenu;
import com.valrovan.official.vo.InitialResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 悬浮窗管理：按初始化配置的菜单，在当前游戏界面的窗口上显示或隐藏 MyFloatView
 */
public class FloatManager {

	private static FloatManager instance;
	private Activity activity;
	private WindowManager host;
	private MyFloatView floatView;

	public static synchronized FloatManager getInstance(Activity activity) {
		if (instance == null) {
			instance = new FloatManager();
		}
		// Every call replaces the stored activity, so show and menu use the latest caller's window
		// and resources.
		instance.activity = activity;
		return instance;
	}

	public void show() {
		InitialResult config = AppState.initialResult;
		if (!config.is_float || floatView != null) {
			return;
		}
		List<FloatMenu> menus = new ArrayList<>();
		if (config.is_user)
			menus.add(menu("user", "ln4_float_user", config.user_url));
		if (config.is_bbs)
			menus.add(menu("bbs", "ln4_float_bbs", config.bbs_url));
		if (config.is_customer)
			menus.add(menu("kefu", "ln4_float_kefu", config.customer_url));
		// An application-level panel that never takes focus. FLAG_NOT_TOUCH_MODAL lets touches
		// outside it reach the game window beneath.
		WindowManager.LayoutParams params = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_APPLICATION, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
						| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, PixelFormat.RGBA_8888);
		params.gravity = Gravity.LEFT | Gravity.TOP;
		// Top-left gravity makes y an offset from the window top, taken from the init config.
		params.y = config.pos;
		floatView = new MyFloatView(activity, params, menus);
		// The WindowManager is kept so hide removes the view from the window it was added to, even
		// after getInstance rebinds to another activity.
		host = activity.getWindowManager();
		host.addView(floatView, params);
	}

	public void hide() {
		if (floatView != null) {
			if (floatView.timer != null)
				floatView.timer.cancel();
			host.removeView(floatView);
			floatView = null;
		}
	}

	private FloatMenu menu(String sign, String name, String url) {
		FloatMenu menu = new FloatMenu();
		menu.sign = sign;
		ResourceHelper helper = ResourceHelper.getInstance(activity);
		menu.name = helper.getPatchResources().getString(helper.getStringRes(name));
		menu.url = url;
		return menu;
	}
}

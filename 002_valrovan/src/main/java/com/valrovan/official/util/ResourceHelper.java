/*
 * Looks up resource ids by name, delegating almost everything to a shared ResourceManager. One
 * lazily created instance keeps that manager and the application package name from the first
 * context passed in. Drawables are the exception: their ids are resolved directly from the patch
 * resources with that package name.
 */
package com.valrovan.official.util;

import android.content.Context;
import android.content.res.Resources;

import com.valrovan.sdk.util.ResourceManager;

/**
 * 资源获取工具：按名字查找资源，交给融合SDK的 ResourceManager 完成（补丁资源与语言设置相同）。
 */
public class ResourceHelper {

	private static ResourceHelper instance;
	private final ResourceManager manager;
	private final String packageName;

	private ResourceHelper(Context context) {
		manager = ResourceManager.getInstance(context);
		// The application context's package is stored, so drawable lookups resolve against that
		// one package whichever context created the instance.
		packageName = context.getApplicationContext().getPackageName();
	}

	public static ResourceHelper getInstance(Context context) {
		if (instance == null) {
			instance = new ResourceHelper(context);
		}
		return instance;
	}

	public void updateLocale() {
		manager.updateLocale();
	}

	public Resources getPatchResources() {
		return manager.getPatchResources();
	}

	public int getStringRes(String name) {
		return manager.getIdentifierString(name);
	}

	public int getLayoutRes(String name) {
		return manager.getIdentifierLayout(name);
	}

	public int getIdRes(String name) {
		return manager.getIdentifierId(name);
	}

	public int getStyleRes(String name) {
		return manager.getIdentifierStyle(name);
	}

	public int getAnimRes(String name) {
		return manager.getIdentifierAnim(name);
	}

	public int getDrawableRes(String name) {
		// Returns 0 when no drawable of that name exists, as Resources.getIdentifier does.
		return getPatchResources().getIdentifier(name, "drawable", packageName);
	}

	public void hookResources(Context context) {
		manager.hookActivity(context);
	}

	public void restoreResources(Context context) {
		manager.unhookActivity(context);
	}
}

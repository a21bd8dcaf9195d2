/*
 * Builds a Resources object backed by a patch APK. install creates a new AssetManager, looks up
 * the hidden addAssetPath and ensureStringBlocks methods by reflection, and stores all three in
 * static fields. It then calls performPatch, which adds the patch path, invokes ensureStringBlocks
 * and wraps the manager with the host's display metrics and configuration. performPatch depends on
 * those fields, so calling it before install fails on a null method.
 */
package com.valrovan.hotfix;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 资源内容动态加载
 */
public class ResourceInstaller {

	/**
	 * Reassigned by every install call, so a second install starts over with a fresh manager
	 * rather than adding to the first one.
	 */
	private static AssetManager mNewAssetManager = null;
	private static Method mAddAssetPathMethod = null;
	private static Method mEnsureStringBlocksMethod = null;

	public static Resources install(File patch) throws Exception {
		mNewAssetManager = Reflect.getNewAssetManager(LnPatchContext.getContext().getAssets());
		mAddAssetPathMethod = Reflect.getAddAssetPath();
		mEnsureStringBlocksMethod = Reflect.getEnsureStringBlocks();
		return performPatch(patch.getAbsolutePath());
	}


	@SuppressLint("NewApi")
	public static Resources performPatch(String patchApkPath) throws Exception {
		// 第二步，AssetManager反射执行addAssetPath，将补丁包路径添加到AssetManager中
		if (((Integer) mAddAssetPathMethod.invoke(mNewAssetManager, patchApkPath)) == 0) {
			// addAssetPath returns a cookie, and zero means the path could not be added.
			throw new IllegalStateException("Could not create new AssetManager");
		}
		// 第三步，AssetManager反射执行ensureStringBlocks
		mEnsureStringBlocksMethod.invoke(mNewAssetManager);
		// Create a new Resources instance.
		Resources originalResources = LnPatchContext.getContext().getResources();
		// The returned Resources shares the host's display metrics and configuration but looks up
		// assets through the new manager.
		return new Resources(mNewAssetManager, originalResources.getDisplayMetrics(), originalResources.getConfiguration());
	}


	private static class Reflect {
		static AssetManager getNewAssetManager(AssetManager oldAssetManager) throws java.lang.ClassNotFoundException, InstantiationException,
				IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException {
			AssetManager newAssetManager = null;
			// When the existing manager's runtime class is the subclass named here, an instance of
			// that subclass is created instead of a plain AssetManager, so the new manager has the
			// same type.
			if (oldAssetManager.getClass().getName().equals("android.content.res.BaiduAssetManager")) {
				Class<?> baiduAssetManager = Class.forName("android.content.res.BaiduAssetManager");
				Constructor<?> baiduConstructor = baiduAssetManager.getConstructor();
				newAssetManager = (AssetManager) baiduConstructor.newInstance();
			} else {
				newAssetManager = AssetManager.class.getConstructor().newInstance();
			}
			return newAssetManager;
		}

		static Method getAddAssetPath() throws NoSuchMethodException {
			Method addAssetPathMethod = AssetManager.class.getDeclaredMethod("addAssetPath",
					String.class);
			addAssetPathMethod.setAccessible(true);
			return addAssetPathMethod;
		}

		static Method getEnsureStringBlocks() throws NoSuchMethodException {
			Method ensureStringBlocks = AssetManager.class.getDeclaredMethod("ensureStringBlocks");
			ensureStringBlocks.setAccessible(true);
			return ensureStringBlocks;
		}

		/**
		 * Returns the result of the static currentActivityThread call. If that is null, it reads
		 * the mLoadedApk field from the saved Context and then that object's mActivityThread
		 * field.
		 */
		static Object getCurrentActivityThread(Class<?> activityThread) throws NoSuchMethodException,
				IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchFieldException {
			Method currentActivityThread = activityThread.getMethod("currentActivityThread");
			currentActivityThread.setAccessible(true);
			Object currActivityThread = currentActivityThread.invoke(null);
			if (currActivityThread == null) {
				Field mLoadedApkField = Context.class.getField("mLoadedApk");
				mLoadedApkField.setAccessible(true);
				Object mLoadedApk = mLoadedApkField.get(LnPatchContext.getContext());

				Field mActivityThreadField = mLoadedApk.getClass().getDeclaredField("mActivityThread");
				mActivityThreadField.setAccessible(true);
				currActivityThread = mActivityThreadField.get(mLoadedApk);
			}
			return currActivityThread;
		}
	}

}

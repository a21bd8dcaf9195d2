/*
 * Starts PushService from an Activity. prepare must run before start, because start hands the
 * stored intent to startService. start does nothing while PushService.isAlive is true.
 */
package com.valrovan.push;

import android.app.Activity;
import android.content.Intent;

import com.valrovan.push.util.Logger;
import com.valrovan.push.service.PushService;

public class PushLauncher {

	private static final String TAG = PushLauncher.class.getSimpleName();
	
	private static Intent serviceIntent;
	
	/**
	 * Builds the service intent, which start uses once the service is not running.
	 */
	public static void prepare(Activity activity) {
		serviceIntent = new Intent(activity, PushService.class);
	}

	public static void start(Activity activity) {
		Logger.log(TAG, "start~ PushService.isAlive = " + PushService.isAlive);
		// Checking the service's static flag avoids a second startService call while the service
		// is already running.
		if(!PushService.isAlive) {
			activity.startService(serviceIntent);
		}
	}

	public static void onCreate(Activity activity) {
	}

	public static void onStart(Activity activity) {
	}

	public static void onResume(Activity activity) {
	}

	public static void onPause(Activity activity) {
	}

	public static void onStop(Activity activity) {
	}

	public static void onDestroy(Activity activity) {
	}
}

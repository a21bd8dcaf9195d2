/*
 * Eager singleton that records activities in a Stack. addActivity appends, and removeActivity
 * drops the first matching entry; no lookup or iteration is offered here.
 */
package com.valrovan.official.core;

import android.app.Activity;

import java.util.Stack;

/**
 * 记录SDK打开的界面
 */
public class ActivityStack {
	private static final ActivityStack instance = new ActivityStack();
	private final Stack<Activity> activities = new Stack<>();

	public static ActivityStack getInstance() {
		return instance;
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	public void removeActivity(Activity activity) {
		activities.remove(activity);
	}
}

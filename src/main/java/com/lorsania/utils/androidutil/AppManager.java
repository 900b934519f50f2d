/*
 * Keeps one shared stack of the open activities. Screens register through addActivity and leave
 * through finishActivity. finishAllActivity finishes every activity still open and empties the
 * stack, which is how the app exits.
 */
package com.lorsania.utils.androidutil;

import android.app.Activity;
import android.util.Log;

import java.util.ArrayList;
import java.util.Stack;

/**
 * 管理所有打开的Activity，用于退出程序
 */
public class AppManager {

	private static AppManager instance;

	private Stack<Activity> activityStack = new Stack<Activity>();

	private AppManager() {
	}

	public static synchronized AppManager getAppManager() {
		if (instance == null) {
			instance = new AppManager();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		activityStack.add(activity);
	}

	/**
	 * Removes the activity from the stack and finishes it. BaseActivity.onDestroy passes the
	 * destroyed activity itself, so a finishing or destroyed one is only removed.
	 */
	public void finishActivity(Activity activity) {
		if (activity == null) {
			return;
		}
		activityStack.remove(activity);
		if (!activity.isFinishing() && !activity.isDestroyed()) {
			activity.finish();
		}
	}

	// 结束所有Activity
	public void finishAllActivity() {
		// Loops over a copy, so the loop is unaffected if the stack changes while activities are
		// finishing.
		for (Activity activity : new ArrayList<Activity>(activityStack)) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		activityStack.clear();
	}

	/**
	 * Logs the tag and the stack size rather than returning the size.
	 */
	public void getSize(String tag) {
		Log.i("AppManager", tag + ":" + activityStack.size());
	}
}

/*
 * Each call only logs the caller's class name.
 */
package com.baidu.mobstat;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Baidu analytics SDK, which no registry serves: records nothing, only lets the
 * app's calls run.
 */
public class StatService {

	public static void onResume(Context context) {
		Log.d("StatService", "stand-in onResume " + context.getClass().getSimpleName());
	}

	public static void onPause(Context context) {
		Log.d("StatService", "stand-in onPause " + context.getClass().getSimpleName());
	}
}

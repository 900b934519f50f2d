/*
 * Each call only logs the activity's class name.
 */
package com.tendcloud.tenddata;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for the TalkingData analytics SDK, which no registry serves: records nothing, only lets
 * the app's calls run.
 */
public class TCAgent {

	public static void onResume(Activity activity) {
		Log.d("TCAgent", "stand-in onResume " + activity.getClass().getSimpleName());
	}

	public static void onPause(Activity activity) {
		Log.d("TCAgent", "stand-in onPause " + activity.getClass().getSimpleName());
	}
}

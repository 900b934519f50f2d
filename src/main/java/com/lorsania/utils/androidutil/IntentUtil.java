/*
 * Extras are added in order, so a name given twice keeps its last value; with no pairs, the screen
 * starts without extras.
 */
package com.lorsania.utils.androidutil;

import android.app.Activity;
import android.content.Intent;

import org.apache.http.message.BasicNameValuePair;

public class IntentUtil {

	// 启动Activity，每个键值对作为String extra传入
	public static void start_activity(Activity activity, Class<?> cls,
			BasicNameValuePair... name) {
		Intent intent = new Intent(activity, cls);
		for (BasicNameValuePair pair : name) {
			intent.putExtra(pair.getName(), pair.getValue());
		}
		activity.startActivity(intent);
	}
}

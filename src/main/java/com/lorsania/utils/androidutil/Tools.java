/*
 * Reads the installed versionCode from the package manager. It gives 0 if the app's own package
 * cannot be found, and CheckUpdateTable passes that on as the local version.
 */
package com.lorsania.utils.androidutil;

import android.content.Context;
import android.content.pm.PackageManager;

public class Tools {

	// 当前安装的版本号
	public static int getAppVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return 0;
		}
	}
}

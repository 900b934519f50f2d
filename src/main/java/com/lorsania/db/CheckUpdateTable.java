/*
 * Answers the local version query with the installed app's versionCode, or with 0 when the package
 * lookup fails.
 */
package com.lorsania.db;

import android.content.Context;

import com.lorsania.utils.androidutil.Tools;

/**
 * 本地版本信息. Nothing stores versions in a database, so the installed version is the answer.
 */
public class CheckUpdateTable {

	public int queryVersion(Context context) {
		return Tools.getAppVersionCode(context);
	}
}

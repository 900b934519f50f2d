/*
 * Checks for an app update and starts its download. checkUpdate parses the SDK's JSON reply into a
 * CheckUpdate, startUpdate passes that result's download path to the update service, and
 * getVersion reads the stored version from a local table.
 */
package com.lorsania.biz;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.util.Log;

import com.google.gson.Gson;
import com.lorsania.db.CheckUpdateTable;
import com.lorsania.entity.CheckUpdate;
import com.lorsania.https.NdsSDK;

public class CheckUpdateDao {

	private Context context;
	private NdsSDK ndsSDK;

	public CheckUpdateDao(Context context) {
		this.context = context;
		ndsSDK = new NdsSDK();
	}

	public CheckUpdate checkUpdate() {
		CheckUpdate checkUpdate = new CheckUpdate();
		String json = ndsSDK.checkUpdate();
		Log.e("json", "update=" + json);
		Gson gson = new Gson();
		// The empty CheckUpdate only supplies the class; the parsed object replaces it, and it is
		// null for an empty reply.
		checkUpdate = gson.fromJson(json, checkUpdate.getClass());
		return checkUpdate;
	}

	/**
	 * The intent is limited to this app's package and names a temp directory on external storage;
	 * any exception, such as a null checkUpdate, is printed and swallowed, so the caller never
	 * learns of a failure.
	 */
	public void startUpdate(CheckUpdate checkUpdate, Context context) {
		try {
			String dirName = Environment.getExternalStorageDirectory()
					+ "/Tv7cbox/temp/";
			Intent intent = new Intent();
			intent.setAction("action.TvUpadateService");
			intent.setPackage(context.getPackageName());
			intent.putExtra("dirName", dirName);
			intent.putExtra("src", checkUpdate.getDownload_path());
			context.startService(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public int getVersion(Context context) {
		CheckUpdateTable checkUpdateTable = new CheckUpdateTable();
		// The version comes from the local table, not from the server.
		int code = checkUpdateTable.queryVersion(context);
		return code;
	}
}

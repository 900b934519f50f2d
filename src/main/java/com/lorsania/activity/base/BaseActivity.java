/*
 * Goes full screen, loads the saved login values from the "tvuserInfo" preferences into protected
 * fields for subclasses, and registers the activity with the shared AppManager when it is created.
 * It removes itself from AppManager when destroyed, and when stopped it cancels the Volley
 * requests tagged with it. Subclasses should read uid, token and the other fields only after
 * calling super.onCreate.
 */
package com.lorsania.activity.base;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.lorsania.app.MyApplication;
import com.lorsania.utils.androidutil.AppManager;

public class BaseActivity extends Activity implements View.OnClickListener {
	protected String uid, token, space, username, userpwd,isEnter;
	protected MyApplication myApp;
	private SharedPreferences preferences;
	protected AppManager appManager; // app管理类，在onCreate中把自己添加到AppManager中，在onDestroy中移除

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN); // 设置全屏
		// The preferences are read only here, so values saved later are not seen until the
		// activity is created again.
		preferences = getSharedPreferences("tvuserInfo", Context.MODE_PRIVATE);
		myApp = (MyApplication) getApplicationContext();
		uid = preferences.getString("tv_uid", "");
		token = preferences.getString("tv_utoken", "");
		space = preferences.getString("homeSpace", "");
		username = preferences.getString("username", "");
		userpwd = preferences.getString("password", "");
		// Unlike the other fields, isEnter falls back to "0" when nothing is stored.
		isEnter=preferences.getString("isenter", "0");
		appManager = AppManager.getAppManager(); // 启用自己的管理类，用于退出
		appManager.addActivity(this);
		appManager.getSize("销毁前堆栈activity数目");

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		appManager.finishActivity(this);
		appManager.getSize("销毁后堆栈activity数目");
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// 取消本页面发出的请求，并提示系统回收内存
		MyApplication.mQueue.cancelAll(this);

		System.gc();
	}

	@Override
	public void finish() {
		super.finish();
	}

	/**
	 * Calls Activity.finish directly, so it skips any finish override in a subclass.
	 */
	public void defaultFinish() { // 直接调用Activity的finish
		super.finish();
	}

	@Override
	public void onClick(View v) {
	}

}

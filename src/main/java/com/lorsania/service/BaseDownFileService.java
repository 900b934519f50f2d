/*
 * Base for started services that download files. onCreate prepares the application object, an
 * NdsSDK instance and the private entuserInfo preferences, which subclasses use in onStart. onBind
 * returns null, so the service cannot be bound.
 */
package com.lorsania.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.util.Log;

import com.lorsania.app.MyApplication;
import com.lorsania.https.NdsSDK;

public abstract class BaseDownFileService extends Service{
	protected Context context=this;
	protected MyApplication myApplication;
	protected SharedPreferences preferences;
	protected NdsSDK ndsSDK;
	protected int DownedFileLength=0;
	protected int isdowning=0;
	@Override
   public void onCreate() {
		Log.e("进入下载服务","进入下载服务");
		super.onCreate();
		// The cast requires the app's Application class to be MyApplication.
		myApplication=(MyApplication) this.getApplicationContext();
		ndsSDK=new NdsSDK();
		preferences=getSharedPreferences("entuserInfo", Context.MODE_PRIVATE);
	}


	@Deprecated
	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
	}


	@Override
   public IBinder onBind(Intent arg0) {
		return null;
	}

}

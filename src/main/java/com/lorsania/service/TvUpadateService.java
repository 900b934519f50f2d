/*
 * Downloads an APK in the background and hands it to the system installer. onStart reads the
 * target directory and source URL from the intent extras and starts a worker thread. The worker
 * saves the response as Lorsania.apk through MyDownfiletoDisk, records progress in
 * DownedFileLength, computes the file's MD5 and opens the install screen. The service stops itself
 * when the worker ends, whether it succeeded or failed.
 */
package com.lorsania.service;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.lorsania.https.HttpHelper;
import com.lorsania.utils.common.Md5CodeUtil;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;

public class TvUpadateService extends BaseDownFileService {
	private String src;
	private String todirname;
	int noid;
	@Override
	public void onCreate()
	{
		super.onCreate();
		Log.e("进入下载服务5","进入下载服务5");
		
	}
	@Override
	public void onStart(Intent intent, int startId)
	{
		super.onStart(intent, startId);
		try
		{
			Log.e("进入下载服务","进入下载服务");
			// A null intent makes this throw, and the catch stops the service before any thread
			// starts.
			todirname=intent.getStringExtra("dirName");
			src = intent.getStringExtra("src");
			new Thread(runnable).start();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			this.stopSelf();
		}
	}
	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}
	//下载安装包并启动安装
	Runnable runnable = new Runnable()
	{	

		@Override
		public void run()
		{
			try
			{
				String filename = "Lorsania.apk";
				Log.e("src",src);
				HttpURLConnection conn = HttpHelper.getHttpUrlConn(src);
				// Any status other than 200 skips both download and install, and the service still
				// stops.
				if (conn.getResponseCode() == HttpURLConnection.HTTP_OK)
				{
					InputStream input = conn.getInputStream();   //获得InputStream来读取当前连接提供的数据
					File dir = new File(todirname);
					if (!dir.exists()) dir.mkdirs();
					// The directory is joined to the name with no separator, so it must end with
					// one: "/sdcard/upd/" gives "/sdcard/upd/Lorsania.apk".
					String savePathString=todirname + filename;
					MyDownfiletoDisk.getcurrentLength l=new MyDownfiletoDisk.getcurrentLength() {
						@Override
						public void setcurrentsize(int length, boolean isongoing) {
							// Runs on the worker thread after each chunk and leaves the bytes so
							// far in the base-class field.
							DownedFileLength=length;
						}
					};
					MyDownfiletoDisk myDownfiletoDisk=new MyDownfiletoDisk(l);
					myDownfiletoDisk.downfile(savePathString, input);
					//计算本地文件的Md5值
					File createFile=new File(savePathString);
					Md5CodeUtil.getMd5Code(createFile);
					File file=new File(savePathString);
					startsetup(file);
				}
				
				conn.disconnect();
			} catch (Exception e)
			{
				Log.e("UpdateService", "Exception", e);
			}
			// 下载结束或失败后停止服务
			stopSelf();
		}

	};
	@SuppressWarnings("deprecation")
	public void startsetup(File file)
	{
		Log.e("启动安装程序","启动安装程序");
		Intent intent = new Intent();
		// Starting an activity from a Service context needs a new task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_VIEW);
		
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		context.startActivity(intent);
	}
}

/*
 * Splash screen that logs in when isEnter is not "1", then on each onStart checks whether an
 * update exists. With a network, a worker thread reads the remote version info and posts code 1, 2
 * or 3 to the main-thread handler; without one, it shows a toast and goes straight to
 * HomeActivity. Code 1 continues to HomeActivity, code 2 shows an optional-update dialog that
 * continues on either button or on cancel, and code 3 shows a one-button forced-update dialog that
 * starts the download without continuing.
 */
package com.lorsania.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.baidu.mobstat.StatService;
import com.example.lorsania.R;
import com.tendcloud.tenddata.TCAgent;
import com.lorsania.activity.base.BaseActivity;
import com.lorsania.biz.CheckUpdateDao;
import com.lorsania.biz.TestLoginDao;
import com.lorsania.entity.CheckUpdate;
import com.lorsania.utils.androidutil.IntentUtil;
import com.lorsania.utils.androidutil.NetConnection;
import com.lorsania.utils.androidutil.ShowDialog;
import com.lorsania.utils.androidutil.Tools;
import com.lorsania.widget.ShowDialogs;

/**
 * 启动页面，进入应用自动登录与检查版本更新
 *
 */
public class SplashActivity extends BaseActivity  {
	/**
	 * The application context, used for the DAOs, toasts and the update download.
	 */
	private Context context;
	private CheckUpdateDao checkUpdateDao;
	private TestLoginDao testLoginDao;
	/**
	 * Written by the worker thread before it sends a message, and read by the handler afterwards.
	 */
	private CheckUpdate checkUpdate;
	Dialog dlgs;
	Handler handler=new Handler()
	{
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String updateContent = "";
			String titile="";
			// checkUpdate stays null if the first fetch failed; the text is then empty and only
			// code 1 follows. A "|" in the content becomes a line break, e.g. "a|b" shows as two
			// lines.
			if (checkUpdate!=null) {
				titile="  检测到应用可更新至"+checkUpdate.getVersion_name()+"版本";
				updateContent=checkUpdate.getContent().replace("|", "\n");
			}
			switch (msg.what) {
			case 1:
				startto();
				break;	

			case 2:
				try {
					dlgs = ShowDialogs.createDubDialog(SplashActivity.this, titile, updateContent);
					Button sure_button = (Button) dlgs.findViewById(R.id.edit_dialog_username_ok);
					sure_button.setOnClickListener(new View.OnClickListener() { 
						public void onClick(View v) {
							String message = context.getResources().getString(R.string.updateDown);
							ShowDialog.showMyToast(context, message);
							checkUpdateDao.startUpdate(checkUpdate, context);
							// dismiss, not cancel: cancel would also run the cancel listener's startto.
							dlgs.dismiss();
							startto();
							}
					});
					Button cancle_button = (Button) dlgs.findViewById(R.id.edit_dialog_username_cancel);
					cancle_button.setOnClickListener(new View.OnClickListener() { 
						public void onClick(View v) {
							dlgs.dismiss();
							startto();
						}
					});
					dlgs.show();
					// Covers the dialog being cancelled rather than dismissed, so the app still
					// continues to HomeActivity.
					dlgs.setOnCancelListener(new DialogInterface.OnCancelListener() { 
						public void onCancel(DialogInterface dialog) {
							dlgs.cancel();
							startto();
						}
					});	
				} catch (Resources.NotFoundException e) {
					e.printStackTrace();				
				}
				break;

			case 3:
				// The forced dialog gets no cancel listener, so the cancel call in its button does
				// not continue to HomeActivity.
				dlgs= ShowDialogs.createSigDialog(SplashActivity.this, titile, updateContent);
				Button sures_button = (Button) dlgs.findViewById(R.id.edit_dialog_username_ok);
				sures_button.setOnClickListener(new View.OnClickListener() { 
					public void onClick(View v) {
						String message = context.getResources().getString(R.string.updateDown);
						ShowDialog.showMyToast(context, message);
						checkUpdateDao.startUpdate(checkUpdate, context);
						dlgs.cancel();
					}
				});
				dlgs.show();
				break;
			}	   
		}  
	}; 


	/**
	 * @see com.lorsania.activity.base.BaseActivity#onCreate(android.os.Bundle)
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		context=getApplicationContext();
		testLoginDao = new TestLoginDao(context);// 初始化网络访问层
		checkUpdateDao=new CheckUpdateDao(context);
		// isEnter comes from BaseActivity; login is skipped when it equals "1".
		if (!isEnter.equals("1")) {
			testLoginDao.login();
		}
	}


	/**
	 * @see android.app.Activity#onStart()
	 */
	@Override
	protected void onStart() {
		super.onStart();
		Log.e("username", "username=" + username);
		// Runs on every onStart, so coming back to this activity starts another check.
		if (NetConnection.isNetworkAvailable(context)) {
			// The network call runs off the main thread, and its result returns only through
			// handler messages.
			new Thread(runnable).start();
		}
		else {
			ShowDialog.showMyToast(context, getResources().getString(R.string.nowifi));
			startto();
		}
	}
	Runnable runnable=new Runnable() {
		@Override
		public void run() {
			try {
				int localverson=Tools.getAppVersionCode(context);
				Log.e("localverson", "localverson="+localverson);
				checkUpdate=checkUpdateDao.checkUpdate();
				// The version codes arrive as strings; a non-numeric value throws and falls to the
				// catch, which continues normally.
				int newVerson=Integer.parseInt(checkUpdate.getVersion_code());
				int compatible=Integer.parseInt(checkUpdate.getCompatible_code());		
				// The compatible check must come first. Example: local 5, compatible 6, latest 8
				// gives 3 (forced); local 7 gives 2 (optional); local 8 gives 1.
				if (localverson<compatible) {
					Message m=handler.obtainMessage();
					m.what=3;
					handler.sendMessage(m);

					Log.e("进入强制更新", "进入强制更新");
				}
				else if (localverson<newVerson) {
					Message m=handler.obtainMessage();
					m.what=2;
					handler.sendMessage(m);
				}	
				else 
				{
					Message msg=handler.obtainMessage();
					msg.what=1;         			  
					handler.sendMessage(msg);  
				}
			}catch (Exception e) {
				Log.e("e", String.valueOf(e));
				// Any failure, whether network, null or parse, sends code 1, so the app still
				// opens.
				Message msg=new Message();
				msg.what=1;         			  
				handler.sendMessage(msg);  
			}	
		}
	};

	/**
	 * 进入应用并退出启动界面
	 */
	private void startto(){
		// Finishing the splash keeps Back in HomeActivity from returning here.
		finish();
		IntentUtil.start_activity(this, HomeActivity.class);
	}



	/**
	 * @see com.lorsania.activity.base.BaseActivity#onStop()
	 */
	protected void onStop() { 
		super.onStop();
	}


	/**
	 * @see com.lorsania.activity.base.BaseActivity#onResume()
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// StatService and TCAgent get resume here and the matching pause calls in onPause.
		StatService.onResume(this);
		Log.e("tongji", "baidu");
		TCAgent.onResume(this);
		Log.e("tongji", "TC");
	}



	/**
	 * @see com.lorsania.activity.base.BaseActivity#onPause()
	 */
	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);			
		TCAgent.onPause(this);
	}
}

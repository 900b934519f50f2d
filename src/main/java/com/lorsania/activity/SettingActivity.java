/*
 * Settings screen that offers three actions as images in a cover flow: checking for an update, a
 * feedback dialog and an about dialog. Choosing the first starts runnable on a new thread when a
 * network is available; it fetches update data into the checkUpdate field, compares version codes
 * and posts message 1, 2 or 3 to handler. handler runs on the UI thread, builds the matching
 * dialog from checkUpdate and, from the update buttons, calls checkUpdateDao.startUpdate.
 */
package com.lorsania.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import com.example.lorsania.R;
import com.lorsania.activity.base.BaseActivity;
import com.lorsania.adapter.base.AdapterBase;
import com.lorsania.adapter.base.FancyCoverFlowImageAdapter;
import com.lorsania.biz.CheckUpdateDao;
import com.lorsania.entity.CheckUpdate;
import com.lorsania.utils.androidutil.NetConnection;
import com.lorsania.utils.androidutil.ShowDialog;
import com.lorsania.utils.androidutil.Tools;
import com.lorsania.widget.FancyCoverFlow;
import com.lorsania.widget.ShowDialogs;

import java.util.ArrayList;

public class SettingActivity extends BaseActivity {
	private FancyCoverFlow fancyCoverFlow;
	private Context context;
	private AdapterBase fancyCoverFlowImageAdapter;
	private ArrayList<Integer> arrayList = new ArrayList<Integer>();
	private CheckUpdate checkUpdate;
	Dialog dlgs;
	private CheckUpdateDao checkUpdateDao;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		context = getApplicationContext();
		getActionBar().hide();
		checkUpdateDao = new CheckUpdateDao(context);
		fancyCoverFlow = (FancyCoverFlow) findViewById(R.id.Setting_fancyCoverFlow);

		// List order fixes the click positions used below: sz3 is position 0, sz4 is 1 and sz5 is
		// 2.
		arrayList.add(R.drawable.sz3);
		arrayList.add(R.drawable.sz4);
		arrayList.add(R.drawable.sz5);
		fancyCoverFlowImageAdapter = new FancyCoverFlowImageAdapter(context);
		fancyCoverFlowImageAdapter.appendToList(arrayList);
		fancyCoverFlow.setAdapter(fancyCoverFlowImageAdapter);
		fancyCoverFlow.setUnselectedAlpha(1.0f);
		fancyCoverFlow.setUnselectedSaturation(0.0f);
		fancyCoverFlow.setUnselectedScale(0.5f);
		fancyCoverFlow.setSpacing(0);
		fancyCoverFlow.setMaxRotation(0);
		fancyCoverFlow.setScaleDownGravity(0.2f);
		fancyCoverFlow
				.setActionDistance(Integer.MAX_VALUE);

		fancyCoverFlow.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// 0：检查更新，1：意见反馈，2：关于
				switch (position) {
				case 0:
					// Without a network only the nowifi toast shows and no check runs.
					if (NetConnection.isNetworkAvailable(context)) {
						new Thread(runnable).start();
					} else {
						ShowDialog.showMyToast(context, context.getResources()
								.getString(R.string.nowifi));
					}
					break;
				case 1:
					showFeedbackWindow();
					break;
				case 2:
					showAboutWindow();
					break;
				default:
					break;
				}

			}
		});

	}

	/**
	 * 弹出关于窗口
	 */
	private void showAboutWindow() {
		String title = "关于";
		String content = "\t\t虹盘是一个多账户在线共同管理和共享同一个家庭数据的云平台，同时还能管理您的个人数据。\n\n\t\t欢迎访问官网http://www.cloudbox.example了解和使用虹盘更多功能。";
		// Both dialog helpers receive the activity itself rather than the application context held
		// in context.
		Dialog dialog = ShowDialogs.cAboutDialog(SettingActivity.this, title,
				content);
		dialog.show();
	}

	/**
	 * 弹出意见反馈窗口
	 */
	private void showFeedbackWindow() {
		String title = "意见反馈";
		String content = "\t\t如果您对我们产品有任何意见或建议，请反馈至虹盘TV客户端QQ群：100000000。";
		Dialog dialog = ShowDialogs.feedBackDialog(SettingActivity.this, title,
				content);
		dialog.show();
	}

	Runnable runnable = new Runnable() {

		@Override
		public void run() {
			try {
				int localverson = Tools.getAppVersionCode(context);
				// checkUpdate is written on this thread and read in handler. It is cleared first, so
				// when this call throws, handler shows the noconnection toast, not an earlier result.
				checkUpdate = null;
				checkUpdate = checkUpdateDao.checkUpdate();
				// Both codes are parsed as ints, and a non-numeric value throws into the catch.
				// With local code 5: compatible 6 posts 3; compatible 4 and new 7 posts 1;
				// compatible 4 and new 5 posts 2, as does any local code at or above the new one.
				int newVerson = Integer.parseInt(checkUpdate.getVersion_code());
				int compatible = Integer.parseInt(checkUpdate
						.getCompatible_code());
				// 低于兼容版本时强制更新
				if (localverson < compatible) {
					Message message = handler.obtainMessage();
					message.what = 3;
					handler.sendMessage(message);
					Log.e("进入强制更新", "进入强制更新");
				} else if (localverson < newVerson) {
					Message msg = handler.obtainMessage();
					msg.what = 1;
					handler.sendMessage(msg);
				} else {
					Message msg = handler.obtainMessage();
					msg.what = 2;
					handler.sendMessage(msg);
				}
			} catch (Exception e) {
				// Every failure posts 2; if checkUpdate was already set and only parsing failed,
				// handler shows the current-version dialog, otherwise the toast.
				e.printStackTrace();
				Message msg = handler.obtainMessage();
				msg.what = 2;
				handler.sendMessage(msg);
			}

		}
	};
	/**
	 * A null checkUpdate means the fetch did not finish, so the message number is ignored and only
	 * the toast shows. Each case builds a new dialog into dlgs, and its button listeners cancel
	 * through that field.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (checkUpdate != null) {
				String title = "检测到应用可更新至"
						+ checkUpdate.getVersion_name() + "版本";
				// The server text separates lines with |, so "a|b" shows as two lines.
				String updateContent = checkUpdate.getContent().replace("|",
						"\n");
				switch (msg.what) {
				// Update available but not required: the confirm button toasts updateDown, starts
				// the update through startUpdate and closes the dialog; the cancel button only
				// closes it.
				case 1:
					try {
						dlgs = ShowDialogs.createDubDialog(
								SettingActivity.this, title, updateContent);
						Button sure_button = (Button) dlgs
								.findViewById(R.id.edit_dialog_username_ok);
						sure_button
								.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										String message = context.getResources()
												.getString(R.string.updateDown);
										ShowDialog.showMyToast(context, message);
										checkUpdateDao.startUpdate(
												checkUpdate, context);
										dlgs.cancel();
									}
								});
						Button cancle_button = (Button) dlgs
								.findViewById(R.id.edit_dialog_username_cancel);
						cancle_button
								.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										dlgs.cancel();
									}
								});
						dlgs.show();
					} catch (Resources.NotFoundException e) {
						e.printStackTrace();
					}
					break;
				// Up to date, or parsing failed after the fetch; the title names the current
				// version name and the single button only closes the dialog.
				case 2:
					String titles = "";
					if (checkUpdate != null) {
						titles = "当前"+checkUpdate.getVersion_name() + "版本";
					}
					String updatecontents = getResources().getString(R.string.checkcurrent);
					dlgs = ShowDialogs.createSigDialog(SettingActivity.this,
							titles, updatecontents);
					Button sure_button = (Button) dlgs
							.findViewById(R.id.edit_dialog_username_ok);
					sure_button.setText("确定");
					sure_button.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dlgs.cancel();
						}
					});
					dlgs.show();
					break;
				// Forced update when the local code is below the compatible code: the dialog's
				// only button starts the update.
				case 3:
					dlgs = ShowDialogs.createSigDialog(SettingActivity.this,
							title, updateContent);
					Button sures_button = (Button) dlgs
							.findViewById(R.id.edit_dialog_username_ok);
					sures_button.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							String message = context.getResources().getString(
									R.string.updateDown);
							ShowDialog.showMyToast(context, message);
							checkUpdateDao.startUpdate(checkUpdate, context);
							dlgs.cancel();
						}
					});
					dlgs.show();
					break;
				}
			} else {
				ShowDialog.showMyToast(context, context.getResources().getString(
				R.string.noconnection));
			}
		}
	};
}

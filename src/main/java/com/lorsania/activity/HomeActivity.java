/*
 * Launcher screen. addView builds a LancherLayout, flagged by whether a username is set, and
 * routes clicks on its tiles to the timeline, albums, settings, or to either account management or
 * login depending on isEnter. Back needs a double press: the first shows an exit toast and sets
 * readyExit, which a delayed READYEXIT message clears after three seconds, and a second press
 * within that window finishes all activities.
 */
package com.lorsania.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.example.lorsania.R;
import com.lorsania.activity.base.BaseActivity;
import com.lorsania.utils.androidutil.IntentUtil;
import com.lorsania.utils.androidutil.ShowDialog;
import com.lorsania.widget.LancherLayout;

public class HomeActivity extends BaseActivity {
	/**
	 * The what code of the delayed message that closes the exit window.
	 */
	public static final int READYEXIT = 50;
	boolean readyExit = false;
	private LinearLayout layout_item;
	private Handler mhandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case READYEXIT:
				readyExit = false;
				break;
			}
		}
	};

	private LancherLayout lancherView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getActionBar().hide();
		setContentView(R.layout.activity_lancher);
		addView();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void addView() {
		layout_item = (LinearLayout) findViewById(R.id.layout_item);
		boolean init = true;
		// An empty username builds the layout with init false; because equals is called on
		// username, it must not be null here.
		if(username.equals("")){
			init = false;
		}
		lancherView = new LancherLayout(HomeActivity.this, init);
		lancherView.initListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
			}
		});
		lancherView.initListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.e("vid", "id=" + v.getId());
				switch (v.getId()) {
				case R.id.app:
					IntentUtil.start_activity(HomeActivity.this,
							MyTimeLineActivity.class);
					break;
				case R.id.game:
					IntentUtil.start_activity(HomeActivity.this,
							AlbumActivity.class);
					break;
				case R.id.setting:
					IntentUtil.start_activity(HomeActivity.this,
							SettingActivity.class);
					break;
				case R.id.code:
					
					// Only the exact string "1" opens account management; any other value goes to
					// login.
					if(isEnter.equals("1")){
						IntentUtil.start_activity(HomeActivity.this,
								AcountActivity.class);
					}else{
						IntentUtil.start_activity(HomeActivity.this,
								LoginActivity.class);
					}
				
					break;
				default:
					break;
				}

				// This runs for every click, including ids that match no case and start nothing.
				overridePendingTransition(R.anim.zoout, R.anim.zoin);

			}
		});
		layout_item.addView(lancherView);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// A pending reset is cancelled first, so each first press starts a fresh three-second
			// window and a confirmed exit leaves no message queued.
			mhandler.removeMessages(HomeActivity.READYEXIT);
			if (!readyExit) {
				readyExit = true;
				ShowDialog.showMyToast(getApplicationContext(),
						getResources().getString(R.string.exit));
				mhandler.sendEmptyMessageDelayed(HomeActivity.READYEXIT, 3000);
			} else {
				appManager.finishAllActivity();
				finish();
			}
		}
		// super.onKeyDown is never called here, so the base class receives no key events from this
		// screen.
		return false;
	}
}

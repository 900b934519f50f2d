package com.lorsania.activity;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.LinearLayout;

import com.example.lorsania.R;
import com.lorsania.activity.base.BaseActivity;
import com.lorsania.app.MyApplication;
import com.lorsania.view.TimeLineFragment;

public class MyTimeLineActivity extends BaseActivity {
	private TimeLineFragment timeFragment;
	private LinearLayout backgroundLayout;
	public String current = "1";
	boolean flag = false;
	private int widthLength = 0;
	private int heightLength = 0;

	/**
	 * Replaces whatever fragment sits in the view containerViewId. commitAllowingStateLoss lets
	 * this run even after state was saved, but the change is lost if the activity is later
	 * restored from that state.
	 */
	private void initContent(Fragment fragment, int containerViewId) {
		FragmentTransaction transaction = getFragmentManager()
				.beginTransaction();
		transaction.replace(containerViewId, fragment);
		transaction.commitAllowingStateLoss();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_time_line);
		backgroundLayout = (LinearLayout) this
				.findViewById(R.id.timeline_backgruond);
		this.getActionBar().hide();
		try {
			timeFragment = new TimeLineFragment();
		} catch (Exception e) {

			e.printStackTrace();
		}
		initContent(timeFragment, R.id.mytimeline_center);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_my_time_line, menu);
		return true;
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		// 切换背景
		if (!flag) {
			backgroundLayout.setBackgroundResource(R.drawable.bg03);
			flag = true;
		} else {
			backgroundLayout.setBackgroundResource(R.drawable.bg02);
			flag = false;
		}
		return super.onMenuItemSelected(featureId, item);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// The lists are cleared only when both exist. A repeated back key finds timeFragment
			// already null.
			if (timeFragment != null && timeFragment.imageinfo != null
					&& timeFragment.imageinfoto != null) {
				timeFragment.imageinfo.clear();
				timeFragment.imageinfoto.clear();
			}
			timeFragment = null;
			// 释放缓存
			MyApplication.imagesCache.evictAll();
			// Only requests tagged with the application context are cancelled.
			MyApplication.mQueue
					.cancelAll(getApplicationContext());
			MyApplication.mReusableBitmaps.clear();
			Log.e("是否回收", "已执行");
			System.gc();
			finish();
			break;

		default:
			break;
		}
		// super still receives every key, including back after finish().
		return super.onKeyDown(keyCode, event);
	}
}

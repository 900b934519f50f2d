/*
 * Lists the user's albums in a cover flow. onCreate wires the views and listeners and, if a
 * network is available, starts a background thread that fetches the album list through AlbumDao
 * and hands it to refresh on the UI thread. Until that list arrives fileListBean is null, so the
 * selection listener checks it first. refresh either shows an empty-album background or fills the
 * adapter and reveals the page, name and album labels. Clicking an item opens PhotosActivity with
 * that album's name and id, and Back clears the application's picture list before finishing.
 */
package com.lorsania.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.lorsania.R;
import com.lorsania.activity.base.BaseActivity;
import com.lorsania.adapter.base.AdapterBase;
import com.lorsania.adapter.base.FancyCoverFlowSampleAdapter;
import com.lorsania.biz.AlbumDao;
import com.lorsania.entity.FileBean;
import com.lorsania.entity.FileListBean;
import com.lorsania.utils.androidutil.IntentUtil;
import com.lorsania.utils.androidutil.NetConnection;
import com.lorsania.widget.FancyCoverFlow;

import org.apache.http.message.BasicNameValuePair;

public class AlbumActivity extends BaseActivity {

	private FancyCoverFlow fancyCoverFlow;
	private AdapterBase fancyCoverFlowSampleAdapter;
	private Context context;
	private AlbumDao albumDao;
	private FileListBean fileListBean;
	private TextView page;
	private TextView name;
	private TextView album;
	private LinearLayout loading;
	private TextView loading_text;
	private FrameLayout background;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.simple_gallery);
		// uid, token and space are inherited session values, passed to both the data access object
		// here and the adapter below.
		albumDao = new AlbumDao(uid, token, space);
		context = this.getApplicationContext();
		page = (TextView) findViewById(R.id.sg_num);
		name = (TextView) findViewById(R.id.sg_name);
		album = (TextView) findViewById(R.id.sg_xcname);
		loading = (LinearLayout) findViewById(R.id.loading);
		loading_text = (TextView) findViewById(R.id.loading_textview);
		background = (FrameLayout) findViewById(R.id.album_background);
		getActionBar().hide();
		fancyCoverFlow = (FancyCoverFlow) findViewById(R.id.fancyCoverFlow);
		fancyCoverFlowSampleAdapter = new FancyCoverFlowSampleAdapter(context,
				uid, token, space);
		fancyCoverFlow.setAdapter(fancyCoverFlowSampleAdapter);
		fancyCoverFlow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The clicked position indexes straight into fileListBean's file list, the same
				// list that refresh appends to the adapter, so positions line up.
				IntentUtil.start_activity(AlbumActivity.this,
						PhotosActivity.class, new BasicNameValuePair(
								"album_name", fileListBean.getFiles()
										.get(position).getF_name()),
						new BasicNameValuePair("fid", fileListBean
								.getFiles().get(position).getF_id()));
			}
		});
		fancyCoverFlow
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						if (fileListBean != null) {
							FileBean f_position = fileListBean.getFiles().get(
									position);
							// Position is zero-based, so the third of five albums shows as 3/5.
							page.setText(position + 1 + "/"
									+ fileListBean.getFiles().size());
							name.setText(f_position.getF_name());
						}

					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {

					}
				});

		// Without a network no fetch starts, so the loading layout stays visible, now showing the
		// no-wifi text.
		if (NetConnection.isNetworkAvailable(context)) {
			new Thread(runnable).start();
		} else {
			loading_text.setText(context.getResources().getString(
					R.string.nowifi));
		}

	}

	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			// This runs off the UI thread; the field is assigned before runnable2 is posted, so
			// refresh reads the fetched value.
			fileListBean = albumDao.getFileListBean();
			runOnUiThread(runnable2);
		}
	};

	Runnable runnable2 = new Runnable() {
		@Override
		public void run() {
			refresh();
		}
	};

	public void refresh() {
		loading.setVisibility(View.INVISIBLE);
		// A null bean and an empty file list both lead to the empty-album background, and the
		// labels are not revealed.
		if (fileListBean == null || fileListBean.getFiles().isEmpty()) {
			background.setBackgroundResource(R.drawable.ablum_null);
			return;
		}
		page.setVisibility(View.VISIBLE);
		name.setVisibility(View.VISIBLE);
		album.setVisibility(View.VISIBLE);
		// This appends rather than replaces, so another refresh call would add the files again
		// after those already in the adapter.
		fancyCoverFlowSampleAdapter.appendToList(fileListBean.getFiles());
	}

	/**
	 * 按下Back时清空图片列表并关闭界面
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			// picList is held by myApp rather than by this activity, so it is cleared explicitly
			// here before finishing.
			if (myApp.picList != null) {
				myApp.picList.clear();
			}
			System.gc();
			finish();
		}
		// Even after finish, the key is still passed to the base handler.
		return super.onKeyDown(keyCode, event);
	}
}

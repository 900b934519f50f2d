/*
 * Shows the photos of one album in a grid, with a border image that animates onto the selected
 * cell. onCreate reads the album id and name from the launching intent and, when a network is
 * available, starts runnable on a new thread; it loads the photo list and posts message 1 so that
 * mHandler calls refresh on the UI thread. Each grid selection updates the counter and info text,
 * stores the border target in x, y, width and height, and posts message 2 so that flyWhiteBorder
 * moves the border there. A click hands the list and the chosen item to ShowPhotosActivity.
 */
package com.lorsania.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.lorsania.R;
import com.lorsania.activity.base.BaseActivity;
import com.lorsania.adapter.base.GirdviewAdapter;
import com.lorsania.biz.AlbumDao;
import com.lorsania.biz.FamilyOpear;
import com.lorsania.entity.FileBean;
import com.lorsania.entity.FileListBean;
import com.lorsania.utils.androidutil.DensityUtil;
import com.lorsania.utils.androidutil.HandlerUtil;
import com.lorsania.utils.androidutil.NetConnection;
import com.lorsania.utils.common.StringUtil;

import java.util.List;

public class PhotosActivity extends BaseActivity {

	private GridView gridView;
	private TextView count;
	private GirdviewAdapter girdviewAdapter;
	private FamilyOpear familyOpear;
	private FileListBean fileListBean;
	private String fid;
	private ImageView whiteBorder;
	private List<FileBean> arrayList;
	private float x = 0.0f;
	private float y = 0.0f;
	private int width = 0;
	private int height = 0;
	private int lastItem = 0;
	private TextView info;
	private TextView album_name;
	private LinearLayout loadLinearLayout;
	private TextView loading_text;

	/**
	 * Created on the UI thread, so both the background load and grid selection route their view
	 * changes through it. flyWhiteBorder is called with the values x, y, width and height have
	 * when the message is handled, so a newer selection that arrives before then wins.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				refresh();
				break;
			case 2:
				flyWhiteBorder(width, height, x, y);
				break;
			}
		}
	};

	/**
	 * Runs off the UI thread. On any failure the loading panel stays and shows the noconnection
	 * text.
	 */
	Runnable runnable = new Runnable() {

		@Override
		public void run() {

			try {
				AlbumDao albumDao = new AlbumDao(uid, token, space);
				// fileListBean and arrayList are written on this background thread and read by
				// refresh only after message 1 arrives.
				fileListBean = albumDao.getPhotoListBean(fid);
				arrayList = fileListBean.getFiles();
				Message message = mHandler.obtainMessage();
				message.what = 1;
				mHandler.sendMessage(message);
			} catch (Exception e) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						loading_text.setText(getResources().getString(R.string.noconnection));
					}
				});
			}

		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photos);
		familyOpear = new FamilyOpear(getApplicationContext());
		this.getActionBar().hide();
		fid = getIntent().getStringExtra("fid");// 跨Activity传递数据
		/** 加载动画 */
		loadLinearLayout = (LinearLayout) this
				.findViewById(R.id.photos_loading);
		loading_text     = (TextView) this.findViewById(R.id.loading_textview);
		loadLinearLayout.setVisibility(View.VISIBLE);

		album_name = (TextView) this.findViewById(R.id.photos_topleft_textview);
		album_name
				.setText(getIntent().getStringExtra("album_name"));// 跨Activity传递数据
		whiteBorder = (ImageView) findViewById(R.id.white_boders);
		whiteBorder.setVisibility(View.INVISIBLE);
		gridView = (GridView) findViewById(R.id.photos_images);
		count = (TextView) findViewById(R.id.photos_top_textview);
		info = (TextView) findViewById(R.id.infomation);
		girdviewAdapter = new GirdviewAdapter(getApplicationContext());
		gridView.setAdapter(girdviewAdapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {// 点击后跳转显示选中图片

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						intentImageviewpage(position);
					}
				});
		gridView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				try {
					FileBean fileBean = fileListBean.getFiles().get(position);
					String fname = fileBean.getF_name();
					String ftime = fileBean.getPhoto_datetime();
					Log.e("ftime",String.valueOf(ftime));
					// An empty or null time, or the literal text "null", is shown as 无.
					if ("".equals(ftime)) {
						ftime = "无";
					}
					String fsize = fileBean.getF_size();
					// Long.parseLong throws on a missing or non-numeric size; the catch then skips
					// the counter and info updates, but the border still moves because that step
					// is outside the try.
					fsize = StringUtil.FormetFileSize(Long.parseLong(fsize));
					// position is zero-based, so the first of 12 photos shows 1/12.
					count.setText((position + 1) + "/"
							+ fileListBean.getFiles().size());
					
					if ("null".equals(ftime) || ftime== null) {
						ftime = "无";
					}
					info.setText("拍摄时间：" + ftime + "      |      大小：" + fsize
							+ "      |      文件名：" + fname);

				} catch (Exception e) {
					e.printStackTrace();
				}
				// 计算选中框的位置和大小
				x = view.getLeft()
						+ DensityUtil.dip2px(getApplicationContext(), 55);
				// getLeft and getTop are relative to the grid, so offsets of 55 and 145 dip are
				// added to place the border over the cell; the 18 dip added to each size lets the
				// border reach past the cell's edges.
				y = view.getTop()
						+ DensityUtil.dip2px(getApplicationContext(), 145);
				width = view.getWidth()
						+ DensityUtil.dip2px(getApplicationContext(), 18);
				height = view.getHeight()
						+ DensityUtil.dip2px(getApplicationContext(), 18);
				Message message = mHandler.obtainMessage();
				message.what = 2;
				mHandler.sendMessage(message);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		
		// Without a network the thread never starts, so the loading panel stays up with the nowifi
		// text and the grid stays empty.
		if (NetConnection.isNetworkAvailable(getApplicationContext())) {
			new Thread(runnable).start();
		} else {
			loading_text.setText(getApplicationContext().getResources().getString(R.string.nowifi));
		}
		

	}

	/**
	 * Reached only through message 1, after the background load has set arrayList and
	 * fileListBean; it fills the adapter, resets the counter to the first item, hides the loading
	 * panel and reveals the border.
	 */
	private void refresh() {
		girdviewAdapter.appendToList(arrayList);
		count.setText("1/" + fileListBean.getFiles().size());
		loadLinearLayout.setVisibility(View.GONE);
		whiteBorder.setVisibility(View.VISIBLE);
	}

	/**
	 * Scale is relative to the border's laid-out size, so the target is multiplied by 1.105 and
	 * divided by that size; a 200 by 150 px target on a 100 by 100 px border gives scaleX 2.21 and
	 * scaleY about 1.66.
	 */
	private void flyWhiteBorder(int width, int height, float x, float y) {
		if (whiteBorder != null) {
			whiteBorder.setVisibility(View.VISIBLE);
			int mWidth = whiteBorder.getWidth();
			int mHeight = whiteBorder.getHeight();
			// Before layout the size is 0 and dividing by it would give an infinite scale; with 1
			// the scale equals the target size in pixels.
			if (mWidth == 0 || mHeight == 0) {
				mWidth = 1;
				mHeight = 1;
			}
			ViewPropertyAnimator animator = whiteBorder.animate();
			animator.setDuration(150);
			animator.scaleX((float) (width * 1.105) / mWidth);
			animator.scaleY((float) (height * 1.105) / mHeight);
			animator.x(x);
			animator.y(y);
			animator.start();
		}
	}

	/**
	 * ShowPhotosActivity gets the whole list through myApp and the chosen item through static
	 * HandlerUtil fields; the intent itself carries only istimeline set to 0. Any exception, such
	 * as a position past the list end, is printed and no activity starts.
	 */
	private void intentImageviewpage(int position) {
		try {
			myApp.setPicList(arrayList);
			HandlerUtil.position = position;
			FileBean fileBean = arrayList.get(position);
			String fid = fileBean.getF_id();
			String fname = fileBean.getF_name();
			String pname = fileBean.getF_pnames();
			String size = fileBean.getF_size();
			String path = ("/" + pname.replace("[", "").replace("]", "")
					.replace(",", "/")) + "/";
			Intent intent = new Intent(PhotosActivity.this,
					ShowPhotosActivity.class);
			intent.putExtra("istimeline", 0);
			HandlerUtil.fid = fid;
			HandlerUtil.position = position;
			HandlerUtil.filename = fname;
			HandlerUtil.size = size;
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	
}

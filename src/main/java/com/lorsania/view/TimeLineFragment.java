/*
 * Loads family photos into a timeline ListView. If a network is available, onCreateView starts
 * runnable on a worker thread. That thread fetches date groups with getFamilyPhoto and each
 * group's photos through getPhotos, filling imageinfoto with the real photos and imageinfo with
 * padded, tag-stamped rows. It then posts runnable2 to the UI thread to hand both lists to the
 * adapter, or runnable3 on an exception to show the empty background. The adapter is built in
 * onAttach and the credentials are read in onCreate, both before onCreateView, which needs them.
 */
package com.lorsania.view;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.lorsania.R;
import com.lorsania.adapter.base.TimelineAdapters;
import com.lorsania.app.MyApplication;
import com.lorsania.biz.FamilyOpear;
import com.lorsania.entity.FileBean;
import com.lorsania.entity.TimelineFileListBean;
import com.lorsania.entity.TimelineListBean;
import com.lorsania.utils.androidutil.NetConnection;

import java.util.ArrayList;
import java.util.List;

public class TimeLineFragment extends Fragment {

	private LinearLayout loading;
	private TextView loading_text;
	private ListView listView;
	private TimelineAdapters timelineAdapter;
	private SharedPreferences preferences;
	protected String uid;
	protected String token;
	protected String space;
	private FamilyOpear familyOpear;
	protected MyApplication myApp;
	private TextView sg_xnum;

	/**
	 * imageinfo holds every group's photos padded to multiples of five with blank FileBeans, each
	 * stamped with its group tag; imageinfoto holds the real photos and gives the count shown in
	 * sg_xnum. Both are written on the worker thread and read in runnable2.
	 */
	public List<FileBean> imageinfo = new ArrayList<FileBean>();
	public List<FileBean> imageinfoto = new ArrayList<FileBean>();

	private static Drawable drawable = null;

	/**
	 * 图片 所代表的 位置
	 */
	public static int hzposition = 0;
	/**
	 * Row selected before the current one; onItemSelected compares against it to tell moving down
	 * from moving back.
	 */
	private int lastPositon = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Read with empty-string defaults, so a missing login passes "" as uid, token and space to
		// every FamilyOpear request.
		preferences = getActivity()
				.getSharedPreferences("tvuserInfo", Context.MODE_PRIVATE);
		uid = preferences.getString("tv_uid", "");
		token = preferences.getString("tv_utoken", "");
		space = preferences.getString("homeSpace", "");
		// 初始化时光轴 网络操作
		familyOpear = new FamilyOpear(getActivity().getApplicationContext());
		myApp = ((MyApplication) getActivity().getApplicationContext());
	}

	@Override
	public void onAttach(Activity activity) {
		// 初始化 adapter类
		super.onAttach(activity);
		// Created here because onAttach runs before onCreateView, which hands this adapter to the
		// ListView.
		timelineAdapter = new TimelineAdapters(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// 把fragment的 布局文件转化为 View对象
		View view = inflater.inflate(R.layout.timeline_fragment, container,
				false);
		loading = (LinearLayout) view.findViewById(R.id.loading);
		loading_text = (TextView) view.findViewById(R.id.loading_textview);
		sg_xnum = (TextView) view.findViewById(R.id.sg_xnum);

		listView = (ListView) view.findViewById(R.id.timeline_listview);
		listView.setAdapter(timelineAdapter);

		listView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				Log.e("position", "position=" + String.valueOf(position));
				// Image views are looked up by id 5 * row + hzposition, e.g. row 3 with hzposition
				// 2 gives id 17; when that view is absent, id 5 * row (15 here) is tried instead.
				ImageView imageButton = (ImageView) getActivity()
						.findViewById(5 * position + hzposition);
				// 处理图片没有加载出来的问题
				if (imageButton == null) {
					imageButton = (ImageView) getActivity().findViewById(
							5 * position);
				}
				Log.e("id", "imageid=" + imageButton.getId());
				// 获取 listview 的 item 高度
				listView.getChildAt(0).getHeight();
				// Moving down, only odd rows scroll: selecting row 1 (1 + 1 = 2) brings it to the
				// top over 1000 ms, row 2 does not; moving back to row 1 brings row 0 to the top.
				if (position > lastPositon) {
					// 上滑
					if ((position + 1) % 2 == 0) {
						listView.smoothScrollToPositionFromTop(position, 0,
								1000);
					}
				} else {
					// Row 0 has no row above it to scroll to.
					if (position > 0) {
						// 下滑
						listView.smoothScrollToPositionFromTop(position - 1, 0,
								1000);
					}
				}
				lastPositon = position;

				// 让imagebutton获取到 焦点
				imageButton.requestFocus();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		// Without a network no thread starts, and the loading panel stays visible with the no-wifi
		// text.
		if (NetConnection.isNetworkAvailable((getActivity()
				.getApplicationContext()))) {
			new Thread(runnable).start();
		} else {
			loading_text.setText(getActivity().getApplicationContext()
					.getResources().getString(R.string.nowifi));
		}

		return view;
	}

	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			try {

				imageinfoto.clear();
				imageinfo.clear();
				TimelineListBean open = familyOpear.getFamilyPhoto(uid, token,
						space);

				// If getFamilyPhoto returns null, this line throws and the catch posts runnable3.
				Log.e("open", open.toString());
				for (int i = 0; i < open.getData().size(); i++) {
					String express = String
							.valueOf(open.getData().get(i).getExpress());
					String tag = String
							.valueOf(open.getData().get(i).getTag());

					TimelineFileListBean photos = getPhotos(express);
					// Real photos are copied before padding, so the blank entries are not counted
					// in imageinfoto.
					imageinfoto.addAll(photos.getData());
					
					// 每行5张图片，不足一行时用空白项补齐，使日期分组对齐
					if (photos.getData().size() % 5 == 1) {
						// E.g. 7 photos (7 % 5 = 2) get three blanks to make 10; an exact multiple
						// of five gets none.
						photos.getData().add(new FileBean());
						photos.getData().add(new FileBean());
						photos.getData().add(new FileBean());
						photos.getData().add(new FileBean());
					} else if (photos.getData().size() % 5 == 2) {
						photos.getData().add(new FileBean());
						photos.getData().add(new FileBean());
						photos.getData().add(new FileBean());
					} else if (photos.getData().size() % 5 == 3) {
						photos.getData().add(new FileBean());
						photos.getData().add(new FileBean());
					} else if (photos.getData().size() % 5 == 4) {
						photos.getData().add(new FileBean());
					}

					// 插入分隔符 用f_create 表示
					for (int introw = 0; introw < photos.getData().size(); introw++) {
						// Blanks get the tag too, so every padded row of five shares one group
						// tag.
						photos.getData().get(introw).setF_create(tag);
					}
					imageinfo.addAll(photos.getData());

					System.gc();
				}
				// Views may only be touched on the UI thread, so the results are posted there. Once
				// the user has left, getActivity() is null and nothing is posted.
				Activity activity = getActivity();
				if (activity != null) {
					activity.runOnUiThread(runnable2);
				}
			} catch (Exception e) {
				Activity activity = getActivity();
				if (activity != null) {
					activity.runOnUiThread(runnable3);
				}
			}
		}

	};

	Runnable runnable2 = new Runnable() {
		@Override
		public void run() {
			// The user may have left since this was posted.
			if (getActivity() == null) {
				return;
			}
			loading.setVisibility(View.INVISIBLE);
			// An empty result shows the timeline_null background and leaves the adapter unchanged.
			if (imageinfoto.isEmpty()) {
				getActivity().findViewById(R.id.timeline_backgruond)
						.setBackgroundResource(R.drawable.timeline_null);
			} else {
				// 刷新 顶部的 数量统计
				sg_xnum.setText(imageinfoto.size() + "张");
				// Both lists must be set before notifyDataSetChanged so the redraw sees them.
				timelineAdapter.setImageinfoto(imageinfoto);
				timelineAdapter.setImageinfo(imageinfo);
				timelineAdapter.notifyDataSetChanged();
				System.gc();
			}
		}

	};

	Runnable runnable3 = new Runnable() {
		@Override
		public void run() {
			if (getActivity() == null) {
				return;
			}
			// Same empty-state display as runnable2, used here when the fetch failed.
			loading.setVisibility(View.INVISIBLE);
			getActivity().findViewById(R.id.timeline_backgruond)
					.setBackgroundResource(R.drawable.timeline_null);
		}
	};

	private TimelineFileListBean getPhotos(String express) {
		Log.e("express", "express=" + express);
		TimelineFileListBean photos = null;
		// The "nottime" express selects getFamilyNottimePhotos, which takes no express; any other
		// value is passed to getFamilyPhotos as is.
		if (express.equals("nottime")) {
			photos = familyOpear.getFamilyNottimePhotos(uid, token, space);
		} else {
			photos = familyOpear.getFamilyPhotos(uid, token, space, express);
		}
		return photos;
	}
}

/*
 * Lays out the timeline as rows of five images drawn from imageinfo, with a date label that
 * appears only when it differs from the previous row's date. Each image view's id is set to its
 * absolute index in imageinfo, and the click and focus listeners read it back. A click finds the
 * picture with the same F_id in imageinfoto, stores the selection in HandlerUtil statics and on
 * the application object, then opens ShowPhotosActivity. Focus changes record the column in
 * TimeLineFragment.hzposition.
 */
package com.lorsania.adapter.base;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.example.lorsania.R;
import com.lorsania.activity.ShowPhotosActivity;
import com.lorsania.app.MyApplication;
import com.lorsania.config.Constant;
import com.lorsania.entity.FileBean;
import com.lorsania.entity.TimelineFileListBean;
import com.lorsania.utils.androidutil.HandlerUtil;
import com.lorsania.view.TimeLineFragment;

import java.util.List;

public class TimelineAdapters extends BaseAdapter {

	LayoutInflater mInflater;
	private Context context;
	/**
	 * Both lists start from a fresh TimelineFileListBean and are replaced through the setters.
	 */
	private List<FileBean> imageinfo = new TimelineFileListBean().getData();
	private List<FileBean> imageinfoto = new TimelineFileListBean().getData();
	private int defaultImage = R.color.transparent;
	MyApplication  myapp;
	public ImageLoader imageLoader;

	class ItemView {
		public TextView textView;
		public ImageView imageView1;
		public ImageView imageView2;
		public ImageView imageView3;
		public ImageView imageView4;
		public ImageView imageView5;
		// Each slot's request for the row it shows now, cancelled when the row view is reused.
		ImageLoader.ImageContainer[] containers = new ImageLoader.ImageContainer[5];
	}
	static final String url = Constant.TV_PICURL;
	String picname = "";
	Animation animation;
	Animation animation2;

	public TimelineAdapters(Context context) {
		this.mInflater = LayoutInflater.from(context);
		this.context = context;
		this.myapp=(MyApplication) context.getApplicationContext();
		imageLoader = MyApplication.getImageLoader();
		animation = AnimationUtils.loadAnimation(context, R.anim.alpha_tranle);
		animation2 = AnimationUtils.loadAnimation(context, R.anim.alph_r);

	}

	/**
	 * This is the list handed to the viewer and searched by F_id, so it can differ in order and
	 * length from the displayed list.
	 */
	public void setImageinfoto(List<FileBean> imageinfoto) {
		this.imageinfoto = imageinfoto;
	}

	public void setImageinfo(List<FileBean> imageinfo) {
		this.imageinfo = imageinfo;
	}

	/**
	 * Integer division leaves out a final group of fewer than five: 12 images give 2 rows covering
	 * indices 0 to 9.
	 */
	@Override
	public int getCount() {
		// 每行显示5张图片
		return imageinfo.size() / 5;

	}

	/**
	 * Returns the row index itself, not a bean.
	 */
	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemView iv;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.timelinelistview_item,
					null);
			iv = new ItemView();
			iv.textView = (TextView) convertView.findViewById(R.id.text_date);
			iv.imageView1 = (ImageView) convertView.findViewById(R.id.imageview1);
			iv.imageView2 = (ImageView) convertView.findViewById(R.id.imageview2);
			iv.imageView3 = (ImageView) convertView.findViewById(R.id.imageview3);
			iv.imageView4 = (ImageView) convertView.findViewById(R.id.imageview4);
			iv.imageView5 = (ImageView) convertView.findViewById(R.id.imageview5);
			convertView.setTag(iv);
		} else {
			iv = (ItemView) convertView.getTag();
		}

		int k = 5;

		for (int i = 0; i < k; i++) {
			// Cancels the request this recycled row made for this slot, so a stale picture cannot
			// land in it.
			if (iv.containers[i] != null) {
				iv.containers[i].cancelRequest();
			}

			// The absolute index is position * 5 + i, so row 2, slot 3 reads item 13. An index
			// past the end or a null bean throws, and the name falls back to empty.
			try {
				if (imageinfo.get(position * 5 + i).getThumbnailM_name() == null
						|| "".equals(imageinfo.get(position * 5 + i)
								.getThumbnailM_name())) {
					// String.valueOf turns a null address into "null", and slots 1 to 4 treat that
					// the same as empty.
					picname = String.valueOf(imageinfo.get(position * 5 + i)
							.getCompressaddr());
				} else {
					picname = String.valueOf(imageinfo.get(position * 5 + i)
							.getThumbnailM_name());
				}
			} catch (Exception e) {
				picname = "";
			}
			switch (i) {
			case 0:
				// Slot 0 is always shown and always requested, even with an empty name. Slots 1 to
				// 4 are hidden instead.
				iv.imageView1.setId(position * 5 + i);
				Log.e("imageview1", String.valueOf(iv.imageView1.getId()));
				// New listener objects are attached on every bind and replace the earlier ones.
				iv.imageView1.setOnClickListener(new OnclickListener());
				iv.imageView1.setOnFocusChangeListener(new OnfocusChangeListener());

				iv.imageView1.setTag(url + picname);
				ImageLoader.ImageListener listener1 = ImageLoader.getImageListener(iv.imageView1,
						defaultImage, defaultImage);
				iv.containers[i] = imageLoader.get(url + picname, listener1);
				break;
			case 1:
				iv.imageView2.setId(position * 5 + i);
				Log.e("imageview2", String.valueOf(iv.imageView2.getId()));
				if (picname == null || "null".equals(picname)
						|| "".equals(picname)) {
					// A hidden slot gets no new request and keeps its old tag and listeners. Its
					// earlier request was cancelled at the top of the loop.
					iv.imageView2.setVisibility(View.INVISIBLE);

				} else {

					iv.imageView2.setVisibility(View.VISIBLE);
					iv.imageView2.setOnClickListener(new OnclickListener());
					iv.imageView2.setOnFocusChangeListener(new OnfocusChangeListener());

					iv.imageView2.setTag(url + picname);
					ImageLoader.ImageListener listener2 = ImageLoader.getImageListener(
							iv.imageView2, defaultImage, defaultImage);
					iv.containers[i] = imageLoader.get(url + picname, listener2);
				}
				break;
			case 2:
				iv.imageView3.setId(position * 5 + i);
				Log.e("imageview3", String.valueOf(iv.imageView3.getId()));
				if (picname == null || "null".equals(picname)
						|| "".equals(picname)) {
					iv.imageView3.setVisibility(View.INVISIBLE);
				} else {

					iv.imageView3.setVisibility(View.VISIBLE);
					iv.imageView3.setOnFocusChangeListener(new OnfocusChangeListener());
					iv.imageView3.setOnClickListener(new OnclickListener());
					iv.imageView3.setTag(url + picname);
					ImageLoader.ImageListener listener3 = ImageLoader.getImageListener(
							iv.imageView3, defaultImage, defaultImage);
					iv.containers[i] = imageLoader.get(url + picname, listener3);
				}
				break;
			case 3:
				iv.imageView4.setId(position * 5 + i);
				Log.e("imageview4", String.valueOf(iv.imageView4.getId()));
				if (picname == null || "null".equals(picname)
						|| "".equals(picname)) {
					iv.imageView4.setVisibility(View.INVISIBLE);
				} else {

					iv.imageView4.setVisibility(View.VISIBLE);
					iv.imageView4.setOnFocusChangeListener(new OnfocusChangeListener());
					iv.imageView4.setOnClickListener(new OnclickListener());
					iv.imageView4.setTag(url + picname);
					ImageLoader.ImageListener listener4 = ImageLoader.getImageListener(
							iv.imageView4, defaultImage, defaultImage);
					iv.containers[i] = imageLoader.get(url + picname, listener4);
				}
				break;
			case 4:
				iv.imageView5.setId(position * 5 + i);
				Log.e("imageview5", String.valueOf(iv.imageView5.getId()));
				if (picname == null || "null".equals(picname)
						|| "".equals(picname)) {
					iv.imageView5.setVisibility(View.INVISIBLE);
				} else {

					iv.imageView5.setVisibility(View.VISIBLE);
					iv.imageView5.setOnFocusChangeListener(new OnfocusChangeListener());
					iv.imageView5.setOnClickListener(new OnclickListener());
					iv.imageView5.setTag(url + picname);
					ImageLoader.ImageListener listener5 = ImageLoader.getImageListener(
							iv.imageView5, defaultImage, defaultImage);
					iv.containers[i] = imageLoader.get(url + picname, listener5);
				}
				break;
			}
		}

		int pos;

		// 与上一行日期相同时隐藏日期
		pos = position * 5 - 5;
		try {
			String text2;
			String text1;
			if (pos >= 0) {
				text1 = imageinfo.get(position * 5 - 5).getF_create();
			} else {
				text1 = "";
			}
			text2 = imageinfo.get(position * 5).getF_create();
			// A null date makes equals throw, and the catch then leaves the label as the recycled
			// view last had it.
			if (text2.equals(text1)) {
				iv.textView.setVisibility(View.INVISIBLE);
			} else {
				iv.textView.setVisibility(View.VISIBLE);
				iv.textView.setText(text2);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

	class OnfocusChangeListener implements View.OnFocusChangeListener {
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			// The id is the absolute index, so id 13 gives column 3.
			int i = v.getId();
			TimeLineFragment.hzposition = i % 5;
		}

	}

	/**
	 * Returns the index in imageinfoto of the first entry whose F_id matches imageinfo[index].
	 * With no match or on an exception it returns 100000, and the lookup in intentImageviewpage
	 * then throws and is caught, so no viewer opens.
	 */
	private int coutindex(int index) {
		int posion = 100000;
		try {

			String fid = imageinfo.get(index).getF_id();
			for(int i=0;i<imageinfoto.size();i++){
				if(imageinfoto.get(i).getF_id().equals(fid)){
					posion=i;
					break;
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return posion;

	}

	class OnclickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// The whole viewer list goes to the application object before the lookup, so the
			// viewer can page through it.
			myapp.setPicList(imageinfoto);
			int index = v.getId();
			int posion = coutindex(index);
			intentImageviewpage(posion);
		}

	}

	/***
	 * 
	 * 跳入图片浏览页面
	 * 
	 * @param position
	 */
	private void intentImageviewpage(int position) {

		try {
			// Position is stored before the lookups and again after them, so HandlerUtil holds it
			// even if a lookup throws.
			HandlerUtil.position = position;

			Log.e("position", "position=" + String.valueOf(position));

			String fid = imageinfoto.get(position).getF_id();
			String fname = imageinfoto.get(position).getF_name();
			String pname = imageinfoto.get(position).getF_pnames();
			String size = imageinfoto.get(position).getF_size();
			String s = "/"
					+ pname.replace("[", "").replace("]", "").replace(",", "/")
					+ "/";
			Intent intent = new Intent(context, ShowPhotosActivity.class);
			// Only the timeline flag travels in the intent. The file id, position, name and size
			// reach the viewer through the HandlerUtil statics set here.
			intent.putExtra("istimeline", 1);
			HandlerUtil.fid = fid;
			HandlerUtil.position = position;
			HandlerUtil.filename = fname;
			HandlerUtil.size = size;
			// This flag lets startActivity work when the constructor was given a context that is
			// not an Activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}

/*
 * Shows albums in a cover flow. Each slot gets a background picked in turn from four drawables and
 * a cover image that FlordImageLoader loads by the FileBean's F_id. The loader and the per-user
 * cache directory are built once in the constructor from uid, token and space, and every later
 * bind uses them.
 */
package com.lorsania.adapter.base;

import android.content.Context;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.example.lorsania.R;
import com.lorsania.entity.FileBean;
import com.lorsania.utils.androidutil.FlordImageLoader;
import com.lorsania.widget.FancyCoverFlow;

/**
 * 
 * 分类型
 * 显示相册
 * 
 */
public class FancyCoverFlowSampleAdapter extends FancyCoverFlowAdapter { //重写FancyCoverFlowAdapter.getCoverFlowItem方法
	static class ViewHolder {
		ImageView iv;
		LinearLayout layout;
	}

	/**
	 * Picked by position modulo the length, so positions 0 to 3 use c1, c3, c4 and c5, position 4
	 * starts again at c1, and position 5 uses c3.
	 */
	private int[] background = { R.drawable.c1, R.drawable.c3, R.drawable.c4,
			R.drawable.c5};

	public FlordImageLoader imageLoader;
	private String path;

	public FancyCoverFlowSampleAdapter(Context context, String uid,
			String token, String space) {
		super(context);
		// Public, so callers can reach the loader built with this user's uid, token and space.
		imageLoader = new FlordImageLoader(context, uid, token, space);
		// This is the per-user cache directory on external storage. For example, uid "42" gives
		// <external>/Lorsania/temp/42/.
		path = Environment.getExternalStorageDirectory() + "/" + "Lorsania"
				+ "/" + "temp" + "/" + uid + "/";
	}

	@Override
	public View getCoverFlowItem(int i, View reuseableView, ViewGroup viewGroup) {
		View v = null;
		ViewHolder holder = null;
		if (reuseableView == null) {
			
			v = mInflater.inflate(R.layout.album_item, null);
			
			// 设置每一项的尺寸
			v.setLayoutParams(new FancyCoverFlow.LayoutParams(600, 450));
			// The holder keeps the background layout and the cover ImageView, so reused views skip
			// findViewById.
			holder = new ViewHolder();
			holder.layout = (LinearLayout) v
					.findViewById(R.id.linearLayout_item);
			holder.iv = (ImageView) v.findViewById(R.id.imageview1_item);
			v.setTag(holder);
		} else {
			v = reuseableView;
			holder = (ViewHolder) v.getTag();
		}

		// 设置相册背景
		holder.layout
				.setBackgroundResource(background[i % background.length]);

		// 设置相册封面图
		FileBean filebean = (FileBean) arrayList.get(i);
		// Items must be FileBean instances. The cover is requested by file id, and the same cache
		// directory is passed on every call.
		imageLoader.DisplayImage(filebean.getF_id(), holder.iv, path);

		return v;
	}

}

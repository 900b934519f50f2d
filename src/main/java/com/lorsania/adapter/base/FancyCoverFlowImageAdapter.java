/*
 * Fills each cover-flow slot with a drawable resource id taken from the inherited item list. Each
 * slot reuses an inflated view through a ViewHolder kept in its tag.
 */
package com.lorsania.adapter.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.example.lorsania.R;
import com.lorsania.widget.FancyCoverFlow;

/**
 * 用ImageAdapter适配FancyCoverFlow
 */
public class FancyCoverFlowImageAdapter extends FancyCoverFlowAdapter {

	static class ViewHolder {
		ImageView iv;
	}

	public FancyCoverFlowImageAdapter(Context context) {
		super(context);
	}

	@Override
	public View getCoverFlowItem(int i, View reuseableView, ViewGroup viewGroup) {
		View v = null;
		ViewHolder holder = null;
		if (reuseableView == null) {
			v = mInflater.inflate(R.layout.gallery_item, null);
			// The fixed 700x450 size is set only when the view is first inflated, and reused views
			// keep it.
			v.setLayoutParams(new FancyCoverFlow.LayoutParams(700, 450));
			holder = new ViewHolder();
			holder.iv = (ImageView) v.findViewById(R.id.imageview1);
			v.setTag(holder);
		} else {
			v = reuseableView;
			holder = (ViewHolder) v.getTag();
		}
		// 设置imageview的图片
		int resid = (Integer) arrayList.get(i);
		// Items in the list must be Integer resource ids, because a different type fails the cast
		// just above.
		holder.iv.setImageResource(resid);
		return v;
	}

}

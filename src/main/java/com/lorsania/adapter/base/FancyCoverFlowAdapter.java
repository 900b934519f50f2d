/*
 * Adapter for the cover flow widget: each item comes from getCoverFlowItem, and reaching the last
 * item does nothing, so this adapter never pages. Items still arrive through appendToList.
 */
package com.lorsania.adapter.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * FancyCoverFlow的Adapter：每一项由getCoverFlowItem生成
 */
public abstract class FancyCoverFlowAdapter extends AdapterBase {

	public FancyCoverFlowAdapter(Context context) {
		super(context);
	}

	@Override
	protected View getExView(int position, View convertView, ViewGroup parent) {
		return getCoverFlowItem(position, convertView, parent);
	}

	public abstract View getCoverFlowItem(int i, View reuseableView,
			ViewGroup viewGroup);

	@Override
	protected void onReachBottom() {
	}
}

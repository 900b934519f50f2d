/*
 * Keeps the list items in arrayList and serves them to a list view. Subclasses build each row in
 * getExView. getView calls onReachBottom whenever the last row is built, so a subclass can fetch
 * the next page and add it with appendToList, which appends and tells the view to redraw.
 */
package com.lorsania.adapter.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.android.volley.toolbox.ImageLoader;
import com.lorsania.app.MyApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter基类：数据放在arrayList里，子类在getExView里生成每一项
 */
@SuppressWarnings({ "rawtypes", "unchecked" })
public abstract class AdapterBase extends BaseAdapter {

	protected LayoutInflater mInflater;

	// A raw List accepts any item type, and getItem hands each item back as an Object for the
	// subclass to cast.
	protected List arrayList = new ArrayList();

	protected ImageLoader imageLoader;

	public AdapterBase(Context context) {
		mInflater = LayoutInflater.from(context);
		imageLoader = MyApplication.getImageLoader();
	}

	// 追加数据并刷新
	public void appendToList(List list) {
		arrayList.addAll(list);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return arrayList.size();
	}

	@Override
	public Object getItem(int position) {
		return arrayList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = getExView(position, convertView, parent);
		// This runs each time the last row is built, including when it is scrolled back into view
		// or redrawn, so the handler may run more than once per page.
		if (position == getCount() - 1) {
			onReachBottom();
		}
		return v;
	}

	protected abstract View getExView(int position, View convertView,
			ViewGroup parent);

	// 显示到最后一项时调用
	protected abstract void onReachBottom();
}

/*
 * Shows photo thumbnails in a grid through the Volley ImageLoader inherited from AdapterBase. Each
 * cell requests Constant.TV_PICURL plus the medium thumbnail name, or plus the compressed address
 * when the thumbnail name is null or empty. Before a recycled cell starts a new request, it
 * cancels the request it made earlier.
 */
package com.lorsania.adapter.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.volley.toolbox.ImageLoader;
import com.example.lorsania.R;
import com.lorsania.config.Constant;
import com.lorsania.entity.FileBean;

/**
 * 图片Adapter
 */
public class GirdviewAdapter extends AdapterBase {
	static class ViewHolder {
		ImageView iv;
		// The request for the cell's current picture, cancelled when the cell is reused.
		ImageLoader.ImageContainer container;
	}

	static final String url = Constant.TV_PICURL;
	/**
	 * Instance field overwritten on every bind, so it only holds meaning within one getExView
	 * call.
	 */
	String picname = "";

	public GirdviewAdapter(Context context) {
		super(context);
	}

	@Override
	protected View getExView(int position, View reuseableView, ViewGroup parent) {
		View v = null;
		ViewHolder holder = null;
		if (reuseableView == null) {

			v = mInflater.inflate(R.layout.photos_item, null);
			holder = new ViewHolder();
			holder.iv = (ImageView) v.findViewById(R.id.girdview_image);
			v.setTag(holder);
		} else {
			v = reuseableView;
			holder = (ViewHolder) v.getTag();
		}

		FileBean filebean = (FileBean) arrayList.get(position);
		// If the bean is null or a getter throws, the name becomes empty and the request goes to
		// the bare base URL.
		try {
			if (filebean.getThumbnailM_name() == null
					|| "".equals(filebean.getThumbnailM_name())) {
				picname = filebean.getCompressaddr();
			} else {
				picname = filebean.getThumbnailM_name();
			}
		} catch (Exception e) {
			picname = "";
		}

		holder.iv.setTag(url + picname);
		// A reused cell may still have a request pending for its previous position, and that
		// request would otherwise paint the old picture over the new one.
		if (holder.container != null) {
			holder.container.cancelRequest();
		}
		// The transparent color serves both as the placeholder while loading and as the image on
		// error.
		ImageLoader.ImageListener listener = ImageLoader.getImageListener(holder.iv,
				R.color.transparent, R.color.transparent);
		// The returned container is stored so the next bind of this cell can cancel it.
		holder.container = imageLoader.get(url + picname, listener);
		return v;

	}

	/**
	 * Left empty, so reaching the end of the grid triggers nothing.
	 */
	@Override
	protected void onReachBottom() {
	}

}

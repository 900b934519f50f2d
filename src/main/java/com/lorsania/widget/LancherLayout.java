/*
 * Inflates the home layout, gathers four tiles into an array and gives each the same focus
 * listener. That listener moves the white frame onto the focused tile, then passes the event to
 * any listener set with initListener. Clicks from every tile go to one shared listener, which
 * receives the clicked view.
 */
package com.lorsania.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.example.lorsania.R;

/**
 * 首页的四个磁贴（时间轴、相册、设置、账号）和跟随焦点的白框。
 */
public class LancherLayout extends FrameLayout {

	private ImageView whiteBorder;
	private View[] tiles;
	private View.OnFocusChangeListener focusListener;

	/**
	 * @param init false when no user name is saved: the account tile then shows the login prompt.
	 */
	public LancherLayout(Context context, boolean init) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.layout_lancher, this);
		whiteBorder = (ImageView) findViewById(R.id.white_boder);
		ImageView code = (ImageView) findViewById(R.id.code);
		code.setImageResource(init ? R.drawable.icon_code : R.drawable.tip_login);
		tiles = new View[] { findViewById(R.id.app), findViewById(R.id.game),
				findViewById(R.id.setting), code };
		for (View tile : tiles) {
			tile.setOnFocusChangeListener(tileFocus);
		}
		// 显示后（已布局）第一个磁贴获得焦点
		post(new Runnable() {
			@Override
			public void run() {
				tiles[0].requestFocus();
			}
		});
	}

	public void initListener(View.OnClickListener listener) {
		for (View tile : tiles) {
			tile.setOnClickListener(listener);
		}
	}

	public void initListener(View.OnFocusChangeListener listener) {
		// Only one outside focus listener is kept; a later call replaces the earlier one.
		focusListener = listener;
	}

	private View.OnFocusChangeListener tileFocus = new View.OnFocusChangeListener() {
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if (hasFocus) {
				moveWhiteBorder(v);
			}
			if (focusListener != null) {
				focusListener.onFocusChange(v, hasFocus);
			}
		}
	};

	/**
	 * Moves the frame onto the tile and scales it 10.5% beyond the tile's size.
	 */
	private void moveWhiteBorder(View tile) {
		// 磁贴在白框父布局中的位置
		float x = 0;
		float y = 0;
		// Sums the left and top offsets up the parent chain until it reaches the frame's parent;
		// the tile must lie inside that parent for the walk to end.
		for (View p = tile; p != whiteBorder.getParent(); p = (View) p.getParent()) {
			x += p.getLeft();
			y += p.getTop();
		}
		int w = whiteBorder.getWidth();
		int h = whiteBorder.getHeight();
		// Before the frame is laid out its size is 0. Using 1 avoids dividing by zero, and the
		// scale then equals the target size in pixels.
		if (w == 0 || h == 0) {
			w = 1;
			h = 1;
		}
		whiteBorder.setVisibility(View.VISIBLE);
		ViewPropertyAnimator animator = whiteBorder.animate();
		animator.setDuration(150);
		// For example, a 200 px tile and a 100 px frame give scaleX 221/100 = 2.21.
		animator.scaleX((float) (tile.getWidth() * 1.105) / w);
		animator.scaleY((float) (tile.getHeight() * 1.105) / h);
		animator.x(x);
		animator.y(y);
		animator.start();
	}
}

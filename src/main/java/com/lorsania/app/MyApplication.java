/*
 * Creates the process-wide Volley request queue, a bitmap memory cache weighted in kilobytes, and
 * an ImageLoader that reads and fills that cache, all inside onCreate. The static fields are
 * shared by the whole app, so getImageLoader and getImagesCache return null until onCreate has
 * run. Bitmaps leaving the cache are kept as soft references in mReusableBitmaps. Log capture
 * starts when the config flag is set, and each instance also carries the latest update check
 * result and a picture list.
 */
package com.lorsania.app;

import android.annotation.SuppressLint;
import android.app.Application;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.v4.util.LruCache;
import android.util.Log;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.lorsania.config.ConfigFile;
import com.lorsania.entity.CheckUpdate;
import com.lorsania.entity.FileBean;
import com.lorsania.exception.LogcatHelper;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class MyApplication extends Application {

	private static ImageLoader imageLoader;

	public static RequestQueue mQueue;
	public static LruCache<String, Bitmap> imagesCache = null;
	public static HashSet<SoftReference<Bitmap>> mReusableBitmaps = new HashSet<SoftReference<Bitmap>>();
	// 模式
	public static boolean DEBUG = true;

	/**
	 * Counted in kilobytes because sizeOf returns kilobytes, so the cache holds about 5120 KB, or
	 * 5 MB of pixels.
	 */
	private static int DEFAULT_MEM_CACHE_SIZE = 1024 * 5;

	public static ImageLoader getImageLoader() {
		return imageLoader;
	}

	public static LruCache<String, Bitmap> getImagesCache() {
		return imagesCache;
	}

	// 检测是否有更新
	public CheckUpdate checkupdate;

	public CheckUpdate getCheckupdate() {
		return checkupdate;
	}

	public void setCheckupdate(CheckUpdate checkupdate) {
		this.checkupdate = checkupdate;
	}

	public void onCreate() {
		super.onCreate();
		mQueue = Volley.newRequestQueue(getApplicationContext()
				.getApplicationContext());
		// 初始化缓存区域
		imagesCache = new LruCache<String, Bitmap>(DEFAULT_MEM_CACHE_SIZE) {
			// LruCache calls this for evictions, explicit removes and replacements alike, and the
			// old bitmap is added to the reusable set in every case, whatever evicted says.
			protected void entryRemoved(boolean evicted, String key,
					Bitmap oldValue, Bitmap newValue) {

				mReusableBitmaps.add(new SoftReference<Bitmap>(oldValue));

				if (DEBUG) {
					Log.e("free1", Runtime.getRuntime().freeMemory() + "");
					Log.e("清理缓存照片", "清理缓存照片");
				}
			}

			@Override
			protected int sizeOf(String key, Bitmap value) {

				// For example, a 100x100 ARGB_8888 bitmap is 40000 bytes, which weighs 39; a
				// bitmap under 1024 bytes rounds to 0 and is raised to 1 so every entry counts
				// toward the limit.
				int size = getBitmapSize(value) / 1024;
				if (size == 0)
					size = 1;
				return size;
			}
		};

		// ImageLoader asks getBitmap with the request url before going to the queue, and hands
		// decoded results to putBitmap, so both lookups and stores go through imagesCache.
		imageLoader = new ImageLoader(mQueue, new ImageLoader.ImageCache() {
			@Override
			public void putBitmap(String url, Bitmap bitmap) {
				imagesCache.put(url, bitmap);
			}

			@Override
			public Bitmap getBitmap(String url) {
				return imagesCache.get(url);
			}
		});

		// 开启日志
		if (Boolean.parseBoolean(ConfigFile.getValue("nds4j.debug"))) {
			// Boolean.parseBoolean is false for null or anything other than "true" in any case, so
			// a missing key leaves logging off.
			LogcatHelper.getInstance(this).start();
		}
	}

	public List<FileBean> picList = new ArrayList<FileBean>();

	public List<FileBean> getPicList() {
		return picList;
	}

	public void setPicList(List<FileBean> picList) {
		this.picList = picList;
	}

	@SuppressLint("NewApi")
	public static int getBitmapSize(Bitmap value) {
		// Both branches give the same byte count, e.g. 200 rows of 800 bytes is 160000;
		// getByteCount exists only from API 12.
		return hasHoneycombMR1() ? value.getByteCount() : value.getRowBytes()
				* value.getHeight();
	}

	public static boolean hasHoneycombMR1() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1;
	}

}

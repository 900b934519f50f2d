/*
 * Loads large images into an ImageSwitcher off the UI thread, preferring a cached file and
 * otherwise downloading through NdsSDK into that same file. DisplayImage wraps the request in a
 * PhotoToLoad, shows the progress bar and submits a PhotosLoader to a three-thread pool. The
 * loader's getBitmap reads the cache or the network, and a BitmapDisplayer posted to the handler
 * hides the bar and shows the bitmap or the stub resource. Decoding samples the image down against
 * the view's size and uses RGB_565. The context and static image fields are shared by all pending
 * loads.
 */
package com.lorsania.utils.androidutil;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageSwitcher;
import android.widget.ProgressBar;

import com.lorsania.https.NdsSDK;
import com.lorsania.utils.common.StreamUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.commons.httpclient.methods.GetMethod;

public class BigImageLoader {
	final int stub_id = 0;
	/**
	 * Static, so every loader and worker thread writes this one field, and each decode overwrites
	 * it.
	 */
	static Bitmap image = null;

	private ProgressBar secend = null;
	FileCache fileCache;
	ExecutorService executorService;
	private Context context;

	public BigImageLoader(Context context) {
		fileCache = new FileCache(context);
		// At most three images load at once, and later requests wait in the pool's queue.
		executorService = Executors.newFixedThreadPool(3);

	}


	// 显示图片
	public void DisplayImage(String uid, String token, String fid, String url,
			ImageSwitcher imageView, ProgressBar first, String c_url,
			Context context) {
		// Replaced on every call, so worker threads read whichever context was set most recently.
		this.context = context;
		if (secend == null) {
			secend = first;
		}

		queuePhoto(uid, token, fid, url, imageView, c_url, first);
		first.setVisibility(View.VISIBLE);
		
	}

	// 任务队列
	private void queuePhoto(String uid, String token, String fid, String url,
			ImageSwitcher imageView, String c_url, ProgressBar first) {
		PhotoToLoad p = new PhotoToLoad(uid, token, fid, url, imageView, c_url,
				first);
		executorService.submit(new PhotosLoader(p));
	}

	// 先读缓存，没有再获取网络数据
	private Bitmap getBitmap(String uid, String token, String fid, String url,
			ImageSwitcher imageView) {

		Bitmap bmp = null;
		// The cache file is keyed by url and doubles as the download target.
		File f = fileCache.getFiles(url);
		if (f.isFile()) {
			bmp = getBitmapFromFile(f, imageView);
		
			// If an existing file decodes to null, control falls through to the network, and the
			// download overwrites that file.
			if (bmp != null) {
				return bmp;
			}
		}
		// With no network, a missing or undecodable file yields null and the stub image.
		boolean netflag = NetConnection.isNetworkAvailable(context);
		if (netflag) {
			try {
				NdsSDK ndsSDK = new NdsSDK();

				// A request of this call's own: the pool's threads download at the same time.
				GetMethod getMethod = ndsSDK.downloadToImage(uid, token, fid, "0");
				InputStream input = getMethod.getResponseBodyAsStream();
				OutputStream os = null;
				try {

					os = new FileOutputStream(f);
					StreamUtils.CopyStream(input, os);
					os.close();
					fileCache.getFiles(url);
					bmp = getBitmapFromFile(f, imageView);
					// After saving, asks the media scanner to scan the Lorsania folder on external
					// storage.
					context.sendBroadcast(new Intent(
							Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://"
									+ Environment
											.getExternalStorageDirectory()
									+ "/Lorsania")));

				} catch (Exception e) {
					Drawable d = Drawable.createFromStream(input, "src");
					BitmapDrawable bd = (BitmapDrawable) d;
					bd.getBitmap();
					bmp = null;
				} finally {
					// The connection and the file are released however the copy ends.
					getMethod.releaseConnection();
					if (os != null) {
						os.close();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				bmp = null;
			}

		}
		return bmp;
		
	}

	// 解析图片
	public Bitmap getBitmapFromFile(File dst, ImageSwitcher imageView) {
		Bitmap bitmap = null;

		BitmapFactory.Options opts = new BitmapFactory.Options();
		// The first pass reads only the dimensions, so no pixel memory is allocated.
		opts.inJustDecodeBounds = true;

		BitmapFactory.decodeFile(dst.getPath(), opts);
		int width = opts.outWidth;
		int height = opts.outHeight;
		// If no size can be read, inJustDecodeBounds stays true, so the second decode returns no
		// pixels and the method returns null.
		if (width > 0 && height > 0) {
			opts.inSampleSize = getSize(width, height, imageView);
			opts.inJustDecodeBounds = false;
			opts.inInputShareable = true;
			opts.inPurgeable = true;
			// RGB_565 stores 2 bytes per pixel instead of 4 for ARGB_8888.
			opts.inPreferredConfig = Bitmap.Config.RGB_565;
		}

		InputStream input = null;
		try {
			input = new FileInputStream(dst.getPath());
			image = BitmapFactory.decodeStream(input, null, opts);
			bitmap = image;
			return bitmap;
		} catch (Exception e) {
			if (bitmap != null) {
				bitmap.recycle();
				System.gc();
			}
			e.printStackTrace();

		} finally {
			try {
				if (input != null) {
					input.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return bitmap;

	}

	/**
	 * Divides the longer image side by the matching view side. A 3000x2000 image in a 1000x800
	 * view gives 3, a 1500x1000 image gives 1, and an 800x600 image keeps the default 2. A view
	 * with zero width throws ArithmeticException, which is caught, leaving 2.
	 */
	private int getSize(int picWidth, int picHeight, ImageSwitcher imageView) {
		int inSampleSize = 2;
		try {
			int screenWidth = imageView.getWidth();

			int screenHeight = imageView.getHeight();
			if (picWidth > picHeight) {
				if (picWidth > screenWidth)
					inSampleSize = picWidth / screenWidth;
			} else {
				if (picHeight > screenHeight) {
					inSampleSize = picHeight / screenHeight;

				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.i("nimei", inSampleSize + "");
		return inSampleSize;
	}

	// 任务提交
	private class PhotoToLoad {
		public String uid;
		public String token;
		public String fid;
		public String url;
		public ImageSwitcher imageView;
		public String c_url;
		public ProgressBar first;

		public PhotoToLoad(String u, String t, String f, String url,
				ImageSwitcher i, String s, ProgressBar p) {
			uid = u;
			token = t;
			fid = f;
			this.url = url;
			imageView = i;
			c_url = s;
			first = p;
		}
	}

	// 获取数据队列
	class PhotosLoader implements Runnable {
		PhotoToLoad photoToLoad;

		PhotosLoader(PhotoToLoad photoToLoad) {
			this.photoToLoad = photoToLoad;
		}

		@Override
		public void run() {
			try {

				Bitmap bmp = getBitmap(photoToLoad.uid, photoToLoad.token,
						photoToLoad.fid, photoToLoad.url, photoToLoad.imageView);

				BitmapDisplayer bd = new BitmapDisplayer(bmp, photoToLoad);
				handler.post(bd);

			} catch (Throwable th) {
				th.printStackTrace();
				Bitmap bmp = null;

				BitmapDisplayer bd = new BitmapDisplayer(bmp, photoToLoad);
				handler.post(bd);
			}
		}
	}

	/**
	 * Created when the loader is built and bound to that thread's looper, so displayers run there;
	 * build the loader on the UI thread.
	 */
	Handler handler = new Handler();

	// 显示数据
	class BitmapDisplayer implements Runnable {
		Bitmap bitmap;
		PhotoToLoad photoToLoad;

		public BitmapDisplayer(Bitmap b, PhotoToLoad p) {
			bitmap = b;
			photoToLoad = p;
		}

		@Override
		public void run() {

			// The progress bar is hidden on both the success and the failure path.
			photoToLoad.first.setVisibility(View.GONE);
			if (bitmap != null) {

				BitmapDrawable bit = new BitmapDrawable(bitmap);
				photoToLoad.imageView.setImageDrawable(bit);

			} else

			{
				photoToLoad.imageView.setImageResource(stub_id);
			}

		}
	}

	/**
	 * Clears only the file cache; any bitmap already shown or held in image stays in memory.
	 */
	public void clearCache() {

		fileCache.clear();
	}

}

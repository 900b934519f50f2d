/*
 * Shows an album's cover in an ImageView. DisplayImage records which album the view now wants and
 * hands the work to a pool of three threads. There, getCover asks the server for the album's
 * newest photo, downloads it into the file cache unless it is already there, and decodes it. The
 * bitmap is posted to the main thread and set only if the view still asks for the same album, so a
 * recycled row never shows an older cover.
 */
package com.lorsania.utils.androidutil;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.lorsania.entity.FileBean;
import com.lorsania.entity.FileListBean;
import com.lorsania.https.NdsSDK;
import com.lorsania.utils.common.StreamUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.commons.httpclient.methods.GetMethod;

/**
 * 相册封面：取相册最新的一张照片，缓存为文件后显示
 */
public class FlordImageLoader {

	private String uid, token, space;
	private FileCache fileCache;
	private ExecutorService executorService = Executors.newFixedThreadPool(3);
	private Handler handler = new Handler(Looper.getMainLooper());
	// 每个ImageView最后请求的相册，复用的view不显示旧封面
	private Map<ImageView, String> imageViews = Collections
			.synchronizedMap(new WeakHashMap<ImageView, String>());

	public FlordImageLoader(Context context, String uid, String token,
			String space) {
		this.uid = uid;
		this.token = token;
		this.space = space;
		fileCache = new FileCache(context);
	}

	/**
	 * Loads off the UI thread and sets the cover on the UI thread; on any failure the view is
	 * left as it is.
	 */
	public void DisplayImage(final String fid, final ImageView imageView,
			final String path) {
		// This must run before submit, so the check on the main thread sees this request as the
		// latest for the view.
		imageViews.put(imageView, fid);
		executorService.submit(new Runnable() {
			@Override
			public void run() {
				final Bitmap bmp = getCover(fid, path);
				if (bmp == null) {
					return;
				}
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (fid.equals(imageViews.get(imageView))) {
							imageView.setImageBitmap(bmp);
						}
					}
				});
			}
		});
	}

	// 先读文件缓存，没有再下载
	private Bitmap getCover(String fid, String path) {
		try {
			String res = new NdsSDK().getNewPic(uid, token, fid, space);
			FileListBean bean = new Gson().fromJson(res, FileListBean.class);
			if (bean == null || bean.getFiles().isEmpty()) {
				return null;
			}
			FileBean photo = bean.getFiles().get(0);
			// The cache name is the photo id's String hashCode under path: for example, an id
			// hashing to 12345 with path "covers" becomes covers/12345 under the cache root.
			File f = fileCache.getFiles(new File(path, String.valueOf(photo
					.getF_id().hashCode())).getPath());
			if (!f.isFile()) {
				GetMethod getMethod = new NdsSDK().downloadToImage(uid, token,
						photo.getF_id(), "0");
				if (getMethod == null) {
					return null;
				}
				try {
					OutputStream os = new FileOutputStream(f);
					try {
						StreamUtils.CopyStream(getMethod.getResponseBodyAsStream(), os);
					} finally {
						os.close();
					}
				} finally {
					// Releasing in finally returns the connection even when writing the file
					// fails.
					getMethod.releaseConnection();
				}
			}
			Bitmap bmp = BitmapFactory.decodeFile(f.getPath());
			if (bmp == null) {
				f.delete(); // 不是图片，下次重新下载
			}
			return bmp;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}

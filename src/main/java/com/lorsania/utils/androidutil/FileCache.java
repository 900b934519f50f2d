/*
 * Picks one cache root when constructed (external storage when mounted, the app cache folder
 * otherwise) and resolves paths under it. clear empties the root but keeps the root folder itself.
 */
package com.lorsania.utils.androidutil;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 图片文件缓存：有SD卡时放在SD卡上，否则放在应用缓存目录
 */
public class FileCache {

	private File cacheDir;

	public FileCache(Context context) {
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			cacheDir = new File(Environment.getExternalStorageDirectory(), "Lorsania/cache");
		} else {
			cacheDir = context.getCacheDir();
		}
		cacheDir.mkdirs();
	}

	/**
	 * The file for the path (absolute as given, relative under the cache root), with its parent
	 * folders made.
	 */
	public File getFiles(String path) {
		File f = new File(path);
		if (!f.isAbsolute()) {
			f = new File(cacheDir, path);
		}
		// Creating the parent folders lets the caller open a FileOutputStream on the result
		// straight away.
		f.getParentFile().mkdirs();
		return f;
	}

	// 删除缓存目录下的文件
	public void clear() {
		delete(cacheDir);
	}

	private static void delete(File dir) {
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		for (File f : files) {
			if (f.isDirectory()) {
				delete(f);
			}
			// Children are deleted first because File.delete only removes a folder once it is
			// empty.
			f.delete();
		}
	}
}

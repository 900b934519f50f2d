/*
 * Lists picture directories and the pictures inside one directory through NdsSDK, always using the
 * uid, token and space fixed at construction. Each method waits for the SDK's string reply, logs
 * it and parses it into a FileListBean with Gson.
 */
package com.lorsania.biz;

import android.util.Log;

import com.google.gson.Gson;
import com.lorsania.entity.FileListBean;
import com.lorsania.https.NdsSDK;

public class AlbumDao {
	private String uid;
	private String token;
	private String space;
	private NdsSDK ndsSDK;

	public AlbumDao(String uid, String token, String space) {
		super();
		ndsSDK = new NdsSDK();
		this.uid = uid;
		this.token = token;
		this.space = space;
	}

	public FileListBean getFileListBean() {
		String res = ndsSDK.getPicDir("-1", "-1", uid, token, space,
				"PIC");
		Log.e("resphoto", "res=" + res);
		Gson gson = new Gson();
		// Gson returns null when res is null or empty, so callers must handle a null bean.
		FileListBean filebean = gson.fromJson(res, FileListBean.class);
		System.gc();
		return filebean;
	}

	public FileListBean getPhotoListBean(String fid) {
		String res = ndsSDK.getPicFile(fid, "-1", "-1", uid, token, "PIC",
				space);
		Log.e("resphoto", "res=" + res);
		Gson gson = new Gson();
		FileListBean filebean = gson.fromJson(res, FileListBean.class);
		System.gc();
		return filebean;
	}

}

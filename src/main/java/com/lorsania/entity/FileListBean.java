/*
 * Gson target for a file list answer; FlordImageLoader takes its first entry as the album cover.
 */
package com.lorsania.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 文件列表. Starts as an empty list, so getFiles is not null unless the JSON says "files":null.
 */
public class FileListBean {
	private List<FileBean> files = new ArrayList<FileBean>();

	public List<FileBean> getFiles() {
		return files;
	}
}

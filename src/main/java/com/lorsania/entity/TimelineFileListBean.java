/*
 * Gson target for one day of the timeline; a JSON "data":null still replaces the default with
 * null.
 */
package com.lorsania.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 时间轴某一天的照片. Starts as an empty list, so a new bean's getData is never null.
 */
public class TimelineFileListBean {
	private List<FileBean> data = new ArrayList<FileBean>();

	public List<FileBean> getData() {
		return data;
	}
}

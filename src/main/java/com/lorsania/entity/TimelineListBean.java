/*
 * Wraps a list of TimelineBean entries. The list starts empty rather than null, though setData can
 * replace it with any list.
 */
package com.lorsania.entity;

import java.util.ArrayList;
import java.util.List;

public class TimelineListBean {
	public List<TimelineBean> data = new ArrayList<TimelineBean>();

	public List<TimelineBean> getData() {
		return data;
	}

	public void setData(List<TimelineBean> data) {
		this.data = data;
	}

	@Override
	public String toString() {
		return super.toString();
	}
}

/*
 * Extends BaseBean with three strings for one timeline entry. toString only defers to BaseBean and
 * adds no text of its own.
 */
package com.lorsania.entity;

import com.lorsania.entity.base.BaseBean;

public class TimelineBean extends BaseBean{
	private String express;
	private String tag;
	private String counts;

	public String getExpress() {
		return express;
	}

	public void setExpress(String express) {
		this.express = express;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getCounts() {
		return counts;
	}

	public void setCounts(String counts) {
		this.counts = counts;
	}

	@Override
	public String toString() {
		return super.toString();
	}
}

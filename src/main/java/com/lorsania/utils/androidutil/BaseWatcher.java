/*
 * Base for classes that keep a Context and report a tag through getTag.
 */
package com.lorsania.utils.androidutil;

import android.content.Context;

public abstract class BaseWatcher {

	protected Context context;

	public BaseWatcher(Context context) {
		this.context = context;
	}

	public abstract String getTag();
}

/*
 * BaseWatcher subclass whose only addition is reporting the tag DownFileWatch through getTag.
 */
package com.lorsania.utils.androidutil;

import android.content.Context;

public class DownFileWatcher extends BaseWatcher
{
	public static final String TAG = "DownFileWatch";

	public DownFileWatcher(Context context)
	{
		super(context);
	}

	@Override
	public String getTag()
	{
		return TAG;
	}

}

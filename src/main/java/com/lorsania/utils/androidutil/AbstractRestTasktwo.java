/*
 * AsyncTask base that passes its result to the subclass's refresh on the UI thread and keeps the
 * Activity it was built with. Without an override of doInBackground, refresh always receives null.
 */
package com.lorsania.utils.androidutil;

import android.app.Activity;
import android.os.AsyncTask;

public abstract class AbstractRestTasktwo<Param, Progress, Result> extends AsyncTask<Param, Progress, Result>
{
	public AbstractRestTasktwo(Activity activity)
	{
		this.activity = activity;
	}

	@Override
	protected void onPreExecute()
	{

	}

	@Override
	protected Result doInBackground(Param... params)
	{
		return null;
	}

	@Override
	protected void onPostExecute(Result result)
	{
		refresh(result);
	}

	protected abstract void refresh(Result result);

	private Activity activity;
}

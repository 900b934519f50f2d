/*
 * AsyncTask base that passes its result to the subclass's refresh on the UI thread and keeps the
 * Fragment it was built with. Without an override of doInBackground, refresh always receives null.
 */
package com.lorsania.utils.androidutil;

import android.app.Fragment;
import android.os.AsyncTask;

public abstract class AbstractRestTaskFragment<Param, Progress, Result> extends AsyncTask<Param, Progress, Result>
{
	public AbstractRestTaskFragment(Fragment fragment)
	{
		this.fragment = fragment;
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

	private Fragment fragment;
}

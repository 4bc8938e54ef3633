/*
 * Runs ServerSocket.POST with the given string arguments on a background thread, then passes the
 * response string to the callback on the main thread.
 */
package com.draviza.feedbayk.Utils;

import android.content.Context;
import android.os.AsyncTask;

import com.draviza.feedbayk.callbacks.ActivityCallbackInterface;

public class No_UI_AsyncTask extends AsyncTask<String, Void, String>
{

	ActivityCallbackInterface activityCallback;
	Context mContaxt;

	public No_UI_AsyncTask(Context mContaxt,ActivityCallbackInterface activityCallback)
	{
		this.mContaxt=mContaxt;
		this.activityCallback=activityCallback;
	}

	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();
	}
	@Override
	protected String doInBackground(String... params)
	{
		return ServerSocket.POST(params);
	}

	@Override
	protected void onPostExecute(String result)
	{
		super.onPostExecute(result);
		// Called with whatever POST returned, including null.
		activityCallback.getResultBack(result);
	}

}

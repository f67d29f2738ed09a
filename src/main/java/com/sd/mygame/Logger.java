package com.sd.mygame;

import android.util.Log;

public class Logger
{
	public static String TAG = "Logger";

	/**
	 * Logs at debug level.
	 */
	public static void D(String msg)
	{
		Log.d(TAG, msg);
	}
}

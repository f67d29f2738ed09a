package com.yx.hardware;

import android.os.Build;

public class AndroidVersion
{
	/**
	 * True above API level 23.
	 */
	public static boolean IsHigherThan23()
	{
		return Build.VERSION.SDK_INT > 23;
	}
}

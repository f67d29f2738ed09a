package com.unity3d.player;

import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

/**
 * Stand-in for the Unity engine's player: a plain view. UnitySendMessage logs each message
 * under the tag "Unity" instead of handing it to a GameObject.
 */
public class UnityPlayer extends FrameLayout
{
	public UnityPlayer(Context context)
	{
		super(context);
	}

	public static void UnitySendMessage(String gameObject, String method, String arg)
	{
		Log.i("Unity", gameObject + "." + method + ": " + arg);
	}
}

package com.unity3d.ads;

import android.app.Activity;

/**
 * Stand-in for the Unity Ads SDK: initialize() makes one rewarded video ready at once, and
 * show() plays it through to the end, reporting each step to the listener.
 */
public class UnityAds
{
	public enum UnityAdsError { }

	public enum FinishState { COMPLETED }

	private static final String PLACEMENT = "rewardedVideo";
	private static IUnityAdsListener listener;

	public static void initialize(Activity activity, String gameId, IUnityAdsListener adsListener)
	{
		listener = adsListener;
		listener.onUnityAdsReady(PLACEMENT);
	}

	public static boolean isReady()
	{
		return listener != null;
	}

	public static void show(Activity activity)
	{
		listener.onUnityAdsStart(PLACEMENT);
		listener.onUnityAdsFinish(PLACEMENT, FinishState.COMPLETED);
	}
}

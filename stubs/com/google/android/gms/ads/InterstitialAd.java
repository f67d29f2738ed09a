package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for Google Mobile Ads' interstitial: loadAd() makes one ad loaded at once, and
 * show() uses it up and reports it closed.
 */
public class InterstitialAd
{
	private AdListener adListener;
	private boolean loaded;

	public InterstitialAd(Context context)
	{
	}

	public void setAdUnitId(String adUnitId)
	{
	}

	public void setAdListener(AdListener adListener)
	{
		this.adListener = adListener;
	}

	public boolean isLoading()
	{
		return false;
	}

	public boolean isLoaded()
	{
		return loaded;
	}

	public void loadAd(AdRequest request)
	{
		loaded = true;
	}

	public void show()
	{
		loaded = false;
		adListener.onAdClosed();
	}
}

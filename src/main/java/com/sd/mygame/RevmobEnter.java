/*
 * Adds an AdMob interstitial to GameActivity: onCreate initialises Mobile Ads, creates the
 * interstitial and requests the first ad. ShowAdmobs shows it on the UI thread when one is loaded
 * and otherwise starts a load. Closing an ad requests the next one and sends onFullScreenClosed to
 * UnityHandler.
 */
package com.sd.mygame;

import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.yx.uabridge.UnityHandler;

public class RevmobEnter extends GameActivity {
	private int targetShow = 3;
	private int curShow = 0;

	private InterstitialAd mInterstitialAd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		MobileAds.initialize(this, "YOUR_ADMOB_APP_ID");

		mInterstitialAd = new InterstitialAd(this);

		mInterstitialAd.setAdUnitId("YOUR_ADMOB_INTERSTITIAL_UNIT_ID");

		mInterstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				loadInter();
				UnityHandler.getInstance().sendMessage(UnityHandler.Message.onFullScreenClosed);
			}
		});
		Log.i("HHHHHHHHHHHHHHHHHH","HHHHHHHHHHHHHHHHHHHHHHHHH");
		loadInter();

	}

	public void ShowAdmobs() {

		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
					mInterstitialAd.show();
				} else {
					Log.i("not loadAd---", "Loadinter");
					loadInter();
				}

			}
		});
	}

	private void loadInter() {
		// Skips the request while a load is pending or an ad is already waiting, so repeated calls
		// do not overlap.
		if (!mInterstitialAd.isLoading() && !mInterstitialAd.isLoaded()) {
			AdRequest adRequest = new AdRequest.Builder().build();
			mInterstitialAd.loadAd(adRequest);
		}
	}

}

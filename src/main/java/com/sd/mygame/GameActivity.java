/*
 * Game activity that hands fixed configuration values to AbsUnityActivity through its overrides
 * and adds helpers for sharing, rewarded video ads and screen-dependent tuning. Unity Ads is
 * initialised in onCreate only when AndroidVersion.IsHigherThan23 is true. The same check guards
 * isUnityAdsReady and showUnityAds, so on other devices an ad request is reported to UnityHandler
 * as an error. The IUnityAdsListener callbacks pass each ad event on to the UnityHandler
 * singleton. The error paths also show a toast on the UI thread.
 */
package com.sd.mygame;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.sd.abs.AbsUnityActivity;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;
import com.yx.hardware.AndroidVersion;
import com.yx.uabridge.UnityHandler;

import java.io.File;

public class GameActivity extends AbsUnityActivity implements IUnityAdsListener{

	@Override
	public boolean isLandscape()
	{
		return sIsLandScape;
	}

	@Override
	public boolean isTestTime()
	{
		return sIsTestTime;
	}

	private static final boolean sIsLandScape = false;

	private static final boolean sIsFlurry = true;

	@Override
	public boolean isFlurry()
	{
		return sIsFlurry;
	}
	
	@Override
	public boolean isPlatform()
	{
		return sIsPlatform;
	}

	private static final String sGAId = "";

	@Override
	public String getGAId()
	{
		return sGAId;
	}

	private static final boolean sIsTapjoy = false;

	@Override
	public boolean isTapjoy()
	{
		return sIsTapjoy;
	}

	private static final String sTapjoyAppId = "";

	@Override
	public String getTapjoyAppId()
	{
		return sTapjoyAppId;
	}

	private static final String sTapjoySecretKey = "";

	@Override
	public String getTapjoySecretKey()
	{
		return sTapjoySecretKey;
	}

	private static final boolean sIsTestTime = false;

	/**
	 * The same array object is returned by every getSkuId call.
	 */
	private static final String[] sSkuId = new String[] { "gold_199",
			"gold_499", "gold_999", "gold_1999", "gold_4999", "gold_9999",
			"silver_199", "silver_499", "silver_999", "silver_1999",
			"silver_4999", "silver_9999", "special_199" };

	@Override
	public String[] getSkuId()
	{
		return sSkuId;
	}
	
	private static final boolean sIsPlatform = true;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Any exception from the version check or SDK initialisation is swallowed, so onCreate
		// still completes.
		try {
			if (AndroidVersion.IsHigherThan23()) {

				UnityAds.initialize(this, "YOUR_UNITY_GAME_ID", this);
			}
		}catch (Exception e)
		{

		}
	}
		
	/**
	 * Shares the image at path as a file Uri, together with text, through a system chooser titled
	 * with the activity title.
	 */
	public void sharePhoto(String path,String text) {
	
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
	
		File file = new File(path);
	
		shareIntent.setType("image/*");
	
		shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
	
		shareIntent.putExtra(Intent.EXTRA_TEXT, text);
	
		shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
	
		shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	
		startActivity(Intent.createChooser(shareIntent, getTitle()));
	
		}
	
	public void shareText(String text) {
		
		Intent shareIntent = new Intent(Intent.ACTION_SEND);		
	
		shareIntent.setType("text/*");
	
		shareIntent.putExtra(Intent.EXTRA_TEXT, text);
	
		shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
	
		// setFlags replaces the read-grant flag added just above, leaving only
		// FLAG_ACTIVITY_NEW_TASK.
		shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	
		startActivity(Intent.createChooser(shareIntent, getTitle()));
	
		}
	
	/**
	 * Returns false without touching the SDK when the version check fails, the same case in which
	 * onCreate skipped initialisation.
	 */
	public boolean isUnityAdsReady() {
		if (AndroidVersion.IsHigherThan23()) {
			return UnityAds.isReady();
		}
		else
		{
			return false;
		}
	}

	/**
	 * When no ad can be shown, UnityHandler receives an error with null type and message so the
	 * game side learns the request failed. runOnUiThread lets the toast be requested from any
	 * thread.
	 */
	public void showUnityAds() {
		if (AndroidVersion.IsHigherThan23()) {
			if (isUnityAdsReady()) {
				UnityAds.show(this);
			}
			else
			{
				UnityHandler.getInstance().onUnityAdsError(null, null);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(GameActivity.this,"No video clips available! Please try it later.", 3).show();
					}
				});
			}
		}
		else
		{
			UnityHandler.getInstance().onUnityAdsError(null, null);
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(GameActivity.this,"No video clips available! Please try it later.", 3).show();
				}
			});
		}
	}

	@Override
	public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {
		UnityHandler.getInstance().onUnityAdsError(unityAdsError, s);
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(GameActivity.this,"No video clips available! Please try it later.", 3).show();
			}
		});
	}

	@Override
	public void onUnityAdsFinish(String s, UnityAds.FinishState finishState) {
		UnityHandler.getInstance().onUnityAdsFinish(s, finishState);
	}

	@Override
	public void onUnityAdsReady(String s) {
		UnityHandler.getInstance().onUnityAdsReady(s);
	}

	@Override
	public void onUnityAdsStart(String s) {
		UnityHandler.getInstance().onUnityAdsStart(s);
	}

	/**
	 * Maps 0 to 1.0, 1 to 0.5, 2 to 0.6, 3 to 0.7, and every other value, negatives included, to
	 * 0.8.
	 */
	public float getLerp(int i) {
		if(i==0)return 1.f;
		if(i==1)return 0.5f;
		if(i==2)return 0.6f;
		if(i==3)return 0.7f;
		return 0.8f;
	}

	/**
	 * For example, 800x480 is exactly 384000 pixels and gets px*1.5, while 1280x720 returns px
	 * unchanged.
	 */
	public float getAdapterScreen(float px, int device_x, int device_y) {
		// 384000=1280*300
		if(device_x*device_y<=1280*300)return px*1.5f;		
		return px;
	}

	public boolean isOpenTutorial() {
		return true;
	}

	public boolean isPurchaseOn() {

		return true;
	}

	public boolean debugFPS() {
		return false;
	}

	public boolean debugWinLose() {
		return false;
	}

	public boolean debugPlayerState() {
		return false;
	}
	@Override
	public boolean isNewUserEveryStartup() {
		return false;
	}
	
	/**
	 * For example, dpi 221.4485 gives 0.65 and dpi 442.897 gives 0.325.
	 */
	public float defaultSensitive(int device_x, int device_y, float dpi) {
		// Scales inversely with the screen density
		float des=221.4485f;
		return 0.65f*(des/dpi);
	}
}

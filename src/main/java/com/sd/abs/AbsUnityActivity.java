package com.sd.abs;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.sd.mma.fighting.star.boxing.BuildConfig;
import com.unity3d.player.UnityPlayerActivity;
import com.yx.uabridge.UnityHandler;

/**
 * Hosts the Unity player: hands each lifecycle step to the game, keeps the evening reminders
 * scheduled and stores the notice data that GameAlarmReceiver reads.
 */
public abstract class AbsUnityActivity extends UnityPlayerActivity
{
	/**
	 * Name of the SharedPreferences that hold the notice data.
	 */
	public static final String PACKAGE_NAME = BuildConfig.APPLICATION_ID;
	public static final String KEY_NOTIFI_SWITCH = "notifi_switch";
	public static final String KEY_LAST_NOTICE_TIME_19 = "last_notice_time_19";
	public static final String KEY_LAST_NOTICE_TIME_11 = "last_notice_time_11";
	public static final String KEY_FLUSH_NOTICE_TIME_STAMP = "flush_notice_time_stamp";
	public static final String KEY_ENERGY_FULL_REMAIN_SEC = "energy_full_remain_sec";
	public static final String KEY_HAS_FREE_TRAIN_REMAIN_SEC = "has_free_train_remain_sec";
	public static final String KEY_CLAIM_DAILY_BONUS = "claim_daily_bonus";

	public abstract boolean isLandscape();

	public abstract boolean isTestTime();

	public abstract boolean isFlurry();

	public abstract boolean isPlatform();

	public abstract String getGAId();

	public abstract boolean isTapjoy();

	public abstract String getTapjoyAppId();

	public abstract String getTapjoySecretKey();

	public abstract String[] getSkuId();

	public abstract boolean isNewUserEveryStartup();

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setRequestedOrientation(isLandscape() ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
				: ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
		UnityHandler.getInstance().sendMessage(UnityHandler.Message.onCreate);
		NotificationHelper.setEnsureNotifies(this);
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		UnityHandler.getInstance().sendMessage(UnityHandler.Message.onStart);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		UnityHandler.getInstance().sendMessage(UnityHandler.Message.onResume);
		NotificationHelper.clearNotification(this);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		UnityHandler.getInstance().sendMessage(UnityHandler.Message.onPause);
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		UnityHandler.getInstance().sendMessage(UnityHandler.Message.onStop);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		UnityHandler.getInstance().sendMessage(UnityHandler.Message.onDestroy);
	}

	/**
	 * Called by the game: turns the evening reminders on or off.
	 */
	public void setNoticeSwitch(boolean on)
	{
		getNoticePrefs().edit().putBoolean(KEY_NOTIFI_SWITCH, on).commit();
	}

	/**
	 * Called by the game: the seconds until energy is full and until free training, counted
	 * from now.
	 */
	public void flushNotice(int energyFullRemainSec, int hasFreeTrainRemainSec)
	{
		getNoticePrefs().edit()
			.putInt(KEY_ENERGY_FULL_REMAIN_SEC, energyFullRemainSec)
			.putInt(KEY_HAS_FREE_TRAIN_REMAIN_SEC, hasFreeTrainRemainSec)
			.putLong(KEY_FLUSH_NOTICE_TIME_STAMP, System.currentTimeMillis())
			.commit();
	}

	/**
	 * Called by the game when the daily bonus is claimed.
	 */
	public void claimDailyBonus()
	{
		getNoticePrefs().edit().putLong(KEY_CLAIM_DAILY_BONUS, System.currentTimeMillis()).commit();
	}

	private SharedPreferences getNoticePrefs()
	{
		return getSharedPreferences(PACKAGE_NAME, Context.MODE_PRIVATE);
	}
}

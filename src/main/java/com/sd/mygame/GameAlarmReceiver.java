/*
 * Handles the daily alarm broadcasts scheduled by NotificationHelper and decides whether to post
 * one reminder. onReceive reads state the game stores in SharedPreferences under AbsUnityActivity
 * keys: the notification switch, the last 19:00 notice time, a flush timestamp, energy and
 * free-training countdowns, and the daily-bonus claim time. It acts only during the 19:00 hour and
 * posts at most once per calendar day. When dayGap is 3 or less, it picks at random among the
 * reward reminders that are due; at dayGap 6 it sends an inactivity message instead.
 */
package com.sd.mygame;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.sd.abs.AbsAlarmReceiver;
import com.sd.abs.AbsUnityActivity;
import com.sd.abs.NotificationHelper;

import fighters.Fight.Fighting.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Random;

public class GameAlarmReceiver extends AbsAlarmReceiver
{
	private int getCurrentHour()
	{
		return Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
	}

	/**
	 * Defaults to on both when the key is missing and when reading it throws, for example when the
	 * key holds a non-boolean value.
	 */
	private boolean isNoticeOn(SharedPreferences pref)
	{
		boolean on = true;
		try
		{
			on = pref.getBoolean(AbsUnityActivity.KEY_NOTIFI_SWITCH, true);
		}
		catch(Exception e)
		{
		}
		
		return on;
	}

	/**
	 * A missing timestamp reads as 0, the epoch, which never falls on today, so the first alarm is
	 * allowed.
	 */
	private boolean isTodayAlreadyNoticeAt19(SharedPreferences pref)
	{
		Calendar calendarNow = Calendar.getInstance();
		Calendar calendarLast = Calendar.getInstance();
		long lastNoticeTime = pref.getLong(AbsUnityActivity.KEY_LAST_NOTICE_TIME_19, 0);
		calendarLast.setTimeInMillis(lastNoticeTime);
		
		return isSameDay(calendarNow, calendarLast);
	}

	private boolean isTodayAlreadyNoticeAt11(SharedPreferences pref)
	{		
		Calendar calendarNow = Calendar.getInstance();
		Calendar calendarLast = Calendar.getInstance();
		long lastNoticeTime = pref.getLong(AbsUnityActivity.KEY_LAST_NOTICE_TIME_11, 0);
		calendarLast.setTimeInMillis(lastNoticeTime);
		
		return isSameDay(calendarNow, calendarLast);
	}

	/**
	 * Same calendar day in the default time zone, compared by year and day of year.
	 */
	private static boolean isSameDay(Calendar a, Calendar b)
	{
		return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
	}

	private static boolean isSameDay(long t1, long t2)
	{
		Calendar a = Calendar.getInstance();
		Calendar b = Calendar.getInstance();

		a.setTimeInMillis(t1);
		b.setTimeInMillis(t2);

		return isSameDay(a, b);
	}
	
	private boolean isNewUserEveryStartup()
	{
		return true;
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		int hour = getCurrentHour();
		// Alarms delivered late, such as an RTC alarm held until the device wakes at 21:10, are
		// dropped here.
		if (hour != 19) return;
		
		SharedPreferences pref = context.getSharedPreferences(AbsUnityActivity.PACKAGE_NAME, Context.MODE_PRIVATE);
		
		if(!isNoticeOn(pref))return;

		if(hour == 19 && isTodayAlreadyNoticeAt19(pref))return;
		
		long t = System.currentTimeMillis();
		long flushTime = pref.getLong(AbsUnityActivity.KEY_FLUSH_NOTICE_TIME_STAMP, 0);
		// Seconds since the game saved its flush timestamp; each saved countdown below is due once
		// this many seconds exceed it.
		int unflushGapInSec = (int) ((t - flushTime) / 1000);
		long gapStartTime = getGapStartTime(flushTime);
		// Whole days, truncated, measured from the start computed by getGapStartTime.
		int dayGap = (int) ((t - gapStartTime) / 1000 / 60 / 60 / 24);
		
		if(dayGap <= 3)
		{
			List<Integer> canNotice = new ArrayList<Integer>();
			// A missing countdown reads as 0, so any positive elapsed time makes that reminder
			// eligible.
			if(unflushGapInSec > pref.getInt(AbsUnityActivity.KEY_ENERGY_FULL_REMAIN_SEC, 0))
			{
				canNotice.add(R.string.NFEnergy);
			}
			if(unflushGapInSec > pref.getInt(AbsUnityActivity.KEY_HAS_FREE_TRAIN_REMAIN_SEC, 0))
			{
				canNotice.add(R.string.NFFreeTraining);
			}
			// Eligible when the saved claim time is not today; a missing key (0) always counts as
			// unclaimed.
			if(!isSameDay(pref.getLong(AbsUnityActivity.KEY_CLAIM_DAILY_BONUS, 0), t))
			{
				canNotice.add(R.string.NFDailyBonus);
			}
			
			if(canNotice.size() > 0)
			{
				// Picks one eligible message uniformly at random. The timestamp is written only
				// when something was posted, so an empty list does not mark the day as done.
				int whichShow = new Random().nextInt(canNotice.size());
				NotificationHelper.showNotification(context, 2, R.drawable.app_icon, R.string.app_name, canNotice.get(whichShow), GameActivity.class);
				
				pref.edit()
					.putLong(hour == 19 ? AbsUnityActivity.KEY_LAST_NOTICE_TIME_19 : AbsUnityActivity.KEY_LAST_NOTICE_TIME_11, System.currentTimeMillis())
					.commit();
			}
		}
		else if(dayGap == 6 || hour == 13)
		{
			int whichShow = new Random().nextInt(2);
			NotificationHelper.showNotification(context, 2, R.drawable.app_icon, R.string.app_name, whichShow == 0 ? R.string.NFInactivity1 : R.string.NFInactivity2, GameActivity.class);
			
			pref.edit()
				.putLong(hour == 19 ? AbsUnityActivity.KEY_LAST_NOTICE_TIME_19 : AbsUnityActivity.KEY_LAST_NOTICE_TIME_11, System.currentTimeMillis())
				.commit();
		}
	}

	/**
	 * A time before 19:00 moves back one day; otherwise the hour becomes 10. For example, a flush
	 * at 15:00 on day 1 starts at 15:00 on day 0, giving dayGap 4 at 19:00 on day 4, while a flush
	 * at 20:30 starts at 10:30 the same day, giving 3.
	 */
	private long getGapStartTime(long time)
	{
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(time);
		
		if(calendar.get(Calendar.HOUR_OF_DAY) < 19)
		{
			calendar.add(Calendar.DATE, -1);
		}
		else
		{
			calendar.set(Calendar.HOUR_OF_DAY, 10);
		}
		
		return calendar.getTimeInMillis();
	}
	
	private long getNoticeTime()
	{
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.HOUR_OF_DAY, 19);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		
		return calendar.getTimeInMillis();
	}
}

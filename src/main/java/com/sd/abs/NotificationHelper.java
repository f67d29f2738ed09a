/*
 * Schedules and posts the game's local reminder notifications through Android's AlarmManager and
 * NotificationManager. setEnsureNotifies registers a run of daily broadcasts to GameAlarmReceiver.
 * That receiver decides when each one fires whether to call showNotification, which posts through
 * a notification channel on API 26+ and through NotificationCompat below that. All methods share
 * one lazily fetched static NotificationManager: showNotification and clearNotification(Context)
 * fetch it when it is null, and clearNotification(Context) drops it after cancelling. Until one of
 * them sets it again, clearNotification(int) does nothing.
 */
package com.sd.abs;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.sd.mygame.GameAlarmReceiver;

import fighters.Fight.Fighting.R;

import java.util.Calendar;

@SuppressWarnings("deprecation")
public class NotificationHelper
{
	/**
	 * Action put on every alarm intent; together with the component and request code it forms the
	 * identity PendingIntent uses to match and replace an earlier alarm.
	 */
	public static String ACTION_ALARM = "com.sd.mma.fighting.star.boxing."
			+ "android.intent.action.ALARM";

	public static void setEnsureNotifies(Context context)
	{
		Intent intent = new Intent(context, GameAlarmReceiver.class);
		intent.setAction(ACTION_ALARM);
		intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);

		// Starts from today at 19:00:00.000 local time. If that moment has already passed,
		// AlarmManager delivers the first alarm at once, and the receiver's hour check then
		// decides whether it counts.
		Calendar calendar = Calendar.getInstance();
		
		calendar.set(Calendar.HOUR_OF_DAY, 19);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);

		// One alarm per day at 19:00 for the next 17 days
		for(int i = 0; i <= 16; ++i)
		{
			// Request codes 100 to 116 keep the 17 otherwise equal intents as separate
			// PendingIntents (day 0 uses 100, day 16 uses 116). With FLAG_UPDATE_CURRENT, calling
			// this method again replaces each alarm instead of adding a second set.
			PendingIntent pendingIntent = PendingIntent.getBroadcast(context,
					i + 100, intent, PendingIntent.FLAG_UPDATE_CURRENT);

			AlarmManager am = (AlarmManager) context
					.getSystemService(Context.ALARM_SERVICE);

			// RTC does not wake the device, so an alarm due during sleep arrives at the next
			// wake-up, possibly outside the 19:00 hour.
			am.set(AlarmManager.RTC, calendar.getTimeInMillis(),
					pendingIntent);

			// Adding to DAY_OF_MONTH rolls over month and year ends, so the 17 dates stay
			// consecutive.
			calendar.add(Calendar.DAY_OF_MONTH, 1);
		}
	}

	public static void showNotification(Context context, int notificationID,
			int iconID, int titleID, int messageID,
			Class<?> launchActivityClass)
	{
		Intent intent = new Intent(context, launchActivityClass);
		// notificationID is the request code, so launch intents for different IDs stay distinct
		// PendingIntents.
		PendingIntent resultPendingIntent = PendingIntent.getActivity(context,
				notificationID, intent, PendingIntent.FLAG_UPDATE_CURRENT);

		// Cached in the static field that both clearNotification methods also use.
		if (NotificationHelper.notificationManager == null)
		{
			NotificationHelper.notificationManager = (NotificationManager) context
					.getApplicationContext().getSystemService(
							Context.NOTIFICATION_SERVICE);
		}

		Resources resources = context.getResources();
		String title = resources.getString(titleID);
		String context_msg = resources.getString(messageID);
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
		
			// Registering a channel whose ID already exists keeps the user's settings for it, so
			// doing this on every post only re-registers the same channel.
			NotificationChannel mChannel = new NotificationChannel(NotificationHelper.channelID, NotificationHelper.channelName, NotificationManager.IMPORTANCE_DEFAULT);
			notificationManager.createNotificationChannel(mChannel);
			Notification.Builder builder = new Notification.Builder(context, NotificationHelper.channelID);
			builder.setSmallIcon(R.drawable.app_icon)
					.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.app_icon))
					.setContentIntent(resultPendingIntent).setContentTitle(title)
					.setContentText(context_msg);
			Notification notification = builder.build();
			notificationManager.notify(titleID, notification);
		}else{
		
			
			NotificationCompat.Builder builder = new NotificationCompat.Builder(
					context);
	
			// Below Lollipop the large icon is left out; otherwise both branches set the same
			// fields.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
			{
				builder.setSmallIcon(R.drawable.app_icon)
						.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.app_icon))
						.setContentIntent(resultPendingIntent).setContentTitle(title)
						.setContentText(context_msg);			
			} else
			{
				builder.setSmallIcon(R.drawable.app_icon).setContentIntent(resultPendingIntent)
						.setContentTitle(title).setContentText(context_msg);
			}
			Notification notification = builder.build();
			notificationManager.notify(titleID, notification);
		}	
		}
	/**
	 * Null until first fetched, and set back to null by clearNotification(Context).
	 */
	private static NotificationManager notificationManager = null;

	/**
	 * Cancels all of this app's notifications, also those posted before this process started,
	 * and drops the cached manager.
	 */
	public static void clearNotification(Context context)
	{
		if (NotificationHelper.notificationManager == null)
		{
			NotificationHelper.notificationManager = (NotificationManager) context
					.getApplicationContext().getSystemService(
							Context.NOTIFICATION_SERVICE);
		}
		// Checked again because getSystemService can return null.
		if(NotificationHelper.notificationManager != null)
		{
			NotificationHelper.notificationManager.cancelAll();
			NotificationHelper.notificationManager = null;
		}
	}

	
	static String channelID = "FightingStar_01"; // The id of the channel.
    static String channelName = "FightingStarChannel"; // The user-visible name of the channel.
	
	
	/**
	 * Cancels only while a manager is cached; before any post in this process, or after
	 * clearNotification(Context), nothing happens.
	 */
	public static void clearNotification(int notificationID)
	{
		if(NotificationHelper.notificationManager != null)
		{
			NotificationHelper.notificationManager.cancel(notificationID);
		}
	}
}

/*
 * Drives the evening reminders end to end at a fixed local time of 19:30: the game writes notice
 * data through AbsUnityActivity, and alarm() fires the first alarm that setEnsureNotifies
 * scheduled so that the receiver decides on a notification. The tests check when a reminder
 * appears, its title and text, the activity it opens, and that resuming the game clears it,
 * including one posted by an earlier process. before and after each test swap the default time
 * zone and clear notifications so the tests don't affect one another.
 */
package com.sd.mygame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.SharedPreferences;

import com.sd.abs.AbsUnityActivity;
import com.sd.abs.NotificationHelper;

import fighters.Fight.Fighting.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.Arrays;
import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class ReminderTest
{
	private final TimeZone zone = TimeZone.getDefault();
	private ActivityController<GameActivity> controller;
	private GameActivity game;
	private ShadowNotificationManager notifications;

	@Before
	public void nowIs1930()
	{
		Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		int minutes = utc.get(Calendar.HOUR_OF_DAY) * 60 + utc.get(Calendar.MINUTE);
		// Picks a fixed offset that makes local time 19:30. At 08:10 UTC, 1170 - 490 = 680; adding
		// 720 gives 1400, which mod 1440 stays 1400, and subtracting 720 gives +680 minutes, or
		// +11:20. The ±720 keeps the offset between -12 and +12 hours.
		TimeZone.setDefault(new SimpleTimeZone((Math.floorMod(19 * 60 + 30 - minutes + 720, 1440) - 720) * 60000, "19:30"));
		// Built only after the zone change, so the alarms that onCreate schedules use the 19:30
		// clock.
		controller = Robolectric.buildActivity(GameActivity.class).setup();
		game = controller.get();
		notifications = shadowOf(game.getSystemService(NotificationManager.class));
	}

	@After
	public void restoreZone()
	{
		NotificationHelper.clearNotification(game);
		// Restores the zone captured when the test instance was made, so later tests see the real
		// default.
		TimeZone.setDefault(zone);
	}

	/** Delivers the first alarm that setEnsureNotifies scheduled, as Android does. */
	private void alarm() throws Exception
	{
		// Sends the PendingIntent as AlarmManager would; idling the looper then lets the receiver
		// handle the broadcast.
		shadowOf(game.getSystemService(AlarmManager.class)).getScheduledAlarms().get(0).operation.send();
		shadowOf(game.getMainLooper()).idle();
	}

	private void flushedDaysAgo(int days)
	{
		SharedPreferences pref = game.getSharedPreferences(AbsUnityActivity.PACKAGE_NAME, 0);
		long stamp = pref.getLong(AbsUnityActivity.KEY_FLUSH_NOTICE_TIME_STAMP, 0);
		// The long literal keeps the product from overflowing: 25 days is 2,160,000,000 ms, beyond
		// the int range. Calls add up, because each one starts from the stored stamp.
		pref.edit().putLong(AbsUnityActivity.KEY_FLUSH_NOTICE_TIME_STAMP, stamp - days * 86400000L).commit();
	}

	private String text(Notification notification)
	{
		return notification.extras.getString(Notification.EXTRA_TEXT);
	}

	@Test
	public void flushedGameGetsOneReminderADayThatOpensTheGameAndClearsOnReturn() throws Exception
	{
		// Zero seconds means energy is full and free training is available now, so a reminder is
		// due.
		game.flushNotice(0, 0);
		alarm();

		assertEquals(1, notifications.size());
		Notification notification = notifications.getAllNotifications().get(0);
		assertEquals(game.getString(R.string.app_name), notification.extras.getString(Notification.EXTRA_TITLE));
		assertTrue(Arrays.asList(game.getString(R.string.NFEnergy), game.getString(R.string.NFFreeTraining),
				game.getString(R.string.NFDailyBonus)).contains(text(notification)));
		// The saved intent shows which activity a tap on the notification would start.
		Intent opened = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(GameActivity.class.getName(), opened.getComponent().getClassName());

		controller.pause().resume();
		assertEquals(0, notifications.size());

		// Expects no reminder on a second alarm the same day.
		alarm();
		assertEquals(0, notifications.size());

		// Left by the receiver in an earlier process: nothing here has touched the manager since.
		game.getSystemService(NotificationManager.class).notify(R.string.app_name, notification);
		// clearNotification must remove a notification under the id R.string.app_name even though
		// this process never posted it.
		controller.pause().resume();
		assertEquals(0, notifications.size());
	}

	@Test
	public void noReminderWhenSwitchedOffOrNothingIsDue() throws Exception
	{
		game.setNoticeSwitch(false);
		game.flushNotice(0, 0);
		alarm();
		assertEquals(0, notifications.size());

		game.setNoticeSwitch(true);
		// An hour still remaining on both counts, plus a bonus claimed just now, leaves nothing
		// due.
		game.flushNotice(3600, 3600);
		game.claimDailyBonus();
		alarm();
		assertEquals(0, notifications.size());
	}

	@Test
	public void inactivityReminderOnTheSixthDayOnly() throws Exception
	{
		game.flushNotice(0, 0);
		flushedDaysAgo(4);
		alarm();
		assertEquals(0, notifications.size());

		// Adds 2 to the earlier 4 days, so the stamp is now 6 days old.
		flushedDaysAgo(2);
		alarm();
		assertTrue(Arrays.asList(game.getString(R.string.NFInactivity1), game.getString(R.string.NFInactivity2))
				.contains(text(notifications.getAllNotifications().get(0))));
	}
}

package com.sd.mygame;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowLog;

import java.util.Date;

/**
 * The start, not part of the test run: launches the app as Android does and closes it again.
 * What it did shows in the log.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch
{
	@Test
	public void start() throws Exception
	{
		ShadowLog.stream = System.out;
		ActivityController<Text> app = LaunchTest.launch(LaunchTest.NEW, LaunchTest.ALL);
		LaunchTest.waitFor(() -> !ShadowLog.getLogsForTag("XTAD").isEmpty());
		for (ScheduledAlarm alarm : shadowOf(app.get().getSystemService(AlarmManager.class)).getScheduledAlarms())
		{
			System.out.println("alarm set for " + new Date(alarm.getTriggerAtMs()));
		}
		app.pause().stop().destroy();
	}
}

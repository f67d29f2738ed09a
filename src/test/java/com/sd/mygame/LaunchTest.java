/*
 * Provides the helpers that the other tests use, and checks a full launch. launch() starts the
 * manifest's launcher activity with both lists read from local files; unity() reads what the game
 * was sent; waitFor() runs background work and the main looper until a condition holds. The test
 * checks in turn the Unity view, the order of the game's lifecycle messages, the 19:00 alarms, the
 * loaded interstitial and the first list download.
 */
package com.sd.mygame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.google.android.gms.ads.InterstitialAd;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest
{
	/**
	 * file: URIs, which XTAD opens through URL.openStream, so no network is needed.
	 */
	static final String NEW = new File("stubs/xtad/jfnew.json").toURI().toString();
	static final String ALL = new File("stubs/xtad/jfall.json").toURI().toString();

	/**
	 * Launches the manifest's launcher activity as Android does, its lists pointed at stubs/.
	 */
	static ActivityController<Text> launch(String jfnew, String jfall)
	{
		Context context = RuntimeEnvironment.getApplication();
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// Fails if the manifest's launcher is not Text, so the tests always start the activity
		// that Android would start.
		assertEquals(Text.class.getName(), intent.getComponent().getClassName());
		ActivityController<Text> controller = Robolectric.buildActivity(Text.class, intent);
		// Set before setup(), because setup() runs onCreate through onResume and XTAD reads the
		// list URLs during that.
		controller.get().jfnew = jfnew;
		controller.get().jfall = jfall;
		return controller.setup();
	}

	/** What the game got, as the Unity stand-in logged it. */
	static List<String> unity()
	{
		List<String> messages = new ArrayList<String>();
		// Messages come in the order they were logged, so tests can compare the whole sequence.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity"))
		{
			messages.add(item.msg);
		}
		return messages;
	}

	/** Lets background threads and the main looper run until done holds. */
	static void waitFor(Callable<Boolean> done) throws Exception
	{
		// Up to 500 rounds of 10 ms, about 5 seconds. Each round idles the main looper so that
		// runOnUiThread posts and toasts run.
		for (int i = 0; i < 500 && !done.call(); i++)
		{
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Checks once more, so a condition that never held fails the test here.
		assertTrue(done.call());
	}

	@Test
	public void launchShowsUnityTellsTheGameAndStartsRemindersAdsAndBoard() throws Exception
	{
		Text text = launch(NEW, ALL).get();

		ViewGroup content = text.findViewById(android.R.id.content);
		assertTrue(content.getChildAt(0) instanceof UnityPlayer);
		// UnityAdsReady falls between onCreate and onStart: UnityAds.initialize calls the listener
		// at once, during onCreate.
		assertEquals(Arrays.asList("UnityHandler.Handle: onCreate", "UnityHandler.UnityAdsReady: rewardedVideo",
				"UnityHandler.Handle: onStart", "UnityHandler.Handle: onResume"), unity());

		List<ScheduledAlarm> alarms = shadowOf(text.getSystemService(AlarmManager.class)).getScheduledAlarms();
		// setEnsureNotifies must leave exactly 17 alarms, every one at 19:00 local time.
		assertEquals(17, alarms.size());
		for (ScheduledAlarm alarm : alarms)
		{
			Calendar at = Calendar.getInstance();
			at.setTimeInMillis(alarm.getTriggerAtMs());
			assertEquals(19 * 60, at.get(Calendar.HOUR_OF_DAY) * 60 + at.get(Calendar.MINUTE));
		}

		assertTrue(((InterstitialAd) ReflectionHelpers.getField(text, "mInterstitialAd")).isLoaded());
		waitFor(() -> !ShadowLog.getLogsForTag("XTAD").isEmpty());
		// Only the new list is expected first. It is queued first on the single download thread,
		// so its line precedes any line for the all list.
		assertEquals("downloaded 2 games from " + NEW, ShadowLog.getLogsForTag("XTAD").get(0).msg);
	}
}

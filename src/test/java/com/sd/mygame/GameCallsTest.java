/*
 * Checks what Text does when the game calls it: the rewarded video, the interstitial, the board of
 * games, shortage toasts, sharing, tuning values and the UnityHandler bridge. Most tests launch
 * Text through LaunchTest.launch with the two lists read from local files. Results are read from
 * Robolectric shadows and from the messages logged under the tag "Unity", which unity() returns in
 * order.
 */
package com.sd.mygame;

import static com.sd.mygame.LaunchTest.ALL;
import static com.sd.mygame.LaunchTest.NEW;
import static com.sd.mygame.LaunchTest.launch;
import static com.sd.mygame.LaunchTest.unity;
import static com.sd.mygame.LaunchTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.widget.ListAdapter;

import com.google.android.gms.ads.InterstitialAd;
import com.yx.uabridge.UnityHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class GameCallsTest
{
	private static final String NO_VIDEO = "No video clips available! Please try it later.";

	@Test
	public void rewardedVideoPlaysWhenReadyElseTellsTheGameAndThePlayer()
	{
		Text text = launch(NEW, ALL).get();
		text.showUnityAds();
		assertTrue(unity().containsAll(Arrays.asList("UnityHandler.UnityAdsStart: rewardedVideo",
				"UnityHandler.UnityAdsFinish: rewardedVideo")));

		// At API level 23 AndroidVersion.IsHigherThan23 is false. The same call must then report
		// UnityAdsError with a null message and toast NO_VIDEO, even though the video is still
		// ready.
		ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 23);
		text.showUnityAds();
		assertTrue(unity().contains("UnityHandler.UnityAdsError: null"));
		assertEquals(NO_VIDEO, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void interstitialShowsThenTellsTheGameAndLoadsTheNext()
	{
		Text text = launch(NEW, ALL).get();
		text.ShowAdmobs();
		// The interstitial's show() clears loaded and calls onAdClosed. isLoaded being true
		// afterwards means the close handler has already loaded the next ad.
		assertTrue(unity().contains("UnityHandler.Handle: onFullScreenClosed"));
		assertTrue(((InterstitialAd) ReflectionHelpers.getField(text, "mInterstitialAd")).isLoaded());
	}

	@Test
	public void boardShowsOnceListsTheGamesOpensLinksAndClosesWithTheActivity() throws Exception
	{
		ActivityController<Text> app = launch(NEW, ALL);
		app.get().ShowBoard();
		app.get().ShowBoard();
		// The second ShowBoard must show the same dialog again rather than add a second one.
		assertEquals(1, ShadowDialog.getShownDialogs().size());
		AlertDialog board = (AlertDialog) ShadowDialog.getLatestDialog();
		ListAdapter games = board.getListView().getAdapter();
		// Downloads run on a background thread, so this waits. The count of 5 is the 2 games of
		// the new list plus those of the all list, in that order because one thread downloads
		// both.
		waitFor(() -> games.getCount() == 5);
		assertEquals("Street Boxing", games.getItem(0));
		assertEquals("Karate Master", games.getItem(4));

		// Row 2 is the first game of the all list, which comes after the new list's two. Clicking
		// it dismisses the dialog as well as opening the link.
		shadowOf(board).clickOnItem(2);
		Intent opened = shadowOf(app.get()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, opened.getAction());
		assertEquals(Uri.parse("https://play.example/store/apps/details?id=ring.legends"), opened.getData());
		assertFalse(board.isShowing());

		// start(null) must show the board again, so that destroying the activity below has an open
		// dialog to close.
		app.get().start(null);
		assertTrue(board.isShowing());
		app.pause().stop().destroy();
		assertFalse(board.isShowing());

		String missing = new File("stubs/xtad/missing.json").toURI().toString();
		launch(missing, missing).get().ShowBoard();
		// Expects 4 XTAD lines: the two "downloaded" lines from the first launch and one warning
		// for each list of this launch, whose URLs cannot be read. Neither list adds a game.
		waitFor(() -> ShadowLog.getLogsForTag("XTAD").size() == 4);
		assertEquals(0, ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().getAdapter().getCount());
	}

	@Test
	public void shortageToastsCoinsOrCashOnly() throws Exception
	{
		Text text = launch(NEW, ALL).get();
		text.ShowShortage(0);
		// The toast shows only once the looper runs, so this waits rather than asserting at once.
		waitFor(() -> "Coins Shortage".equals(ShadowToast.getTextOfLatestToast()));
		text.ShowShortage(1);
		waitFor(() -> "Cash Shortage".equals(ShadowToast.getTextOfLatestToast()));
		text.ShowShortage(2);
		// Kind 2 is neither coins nor cash, so the count stays at the two toasts above.
		assertEquals(2, ShadowToast.shownToastCount());
	}

	private Intent shared(Text text)
	{
		// getNextStartedActivity takes the intent off the queue, so each call returns the next
		// share. The send intent is wrapped in the chooser's EXTRA_INTENT.
		Intent chooser = shadowOf(text).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		return send;
	}

	@Test
	public void sharingOpensTheChooserWithTextAndPhoto()
	{
		Text text = launch(NEW, ALL).get();
		text.shareText("I won!");
		assertEquals("I won!", shared(text).getStringExtra(Intent.EXTRA_TEXT));

		text.sharePhoto("/sdcard/win.png", "Look");
		Intent send = shared(text);
		assertEquals("Look", send.getStringExtra(Intent.EXTRA_TEXT));
		assertEquals(Uri.fromFile(new File("/sdcard/win.png")), send.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void tuningValuesAnswerAsWritten()
	{
		Text text = launch(NEW, ALL).get();
		// A delta of 0 demands the exact float that the code returns, including for negative
		// inputs such as -4.
		assertEquals(1f, text.getLerp(0), 0);
		assertEquals(0.5f, text.getLerp(1), 0);
		assertEquals(0.7f, text.getLerp(3), 0);
		assertEquals(0.8f, text.getLerp(-4), 0);
		assertEquals(15f, text.getAdapterScreen(10, 800, 480), 0);
		assertEquals(10f, text.getAdapterScreen(10, 1280, 720), 0);
		assertEquals(0.325f, text.defaultSensitive(1080, 1920, 442.897f), 1e-6);
	}

	@Test
	public void bridgeSendsClaimsAndServerTime()
	{
		// No activity is launched here, so the first "Logger" line must be the one onGetServerTime
		// writes.
		UnityHandler bridge = UnityHandler.getInstance();
		bridge.onClaimQuest(null);
		bridge.onClaimQuest(new byte[0]);
		bridge.onClaimQuest("Défi ✓".getBytes(StandardCharsets.UTF_8));
		bridge.onGetServerTime(86400);
		// null and empty claims send nothing, and the UTF-8 bytes must decode with the accent and
		// the check mark intact.
		assertEquals(Arrays.asList("UnityHandler.Claim: Défi ✓", "UnityHandler.GetServerTime: 86400"), unity());
		// The server time is in seconds: 86400 becomes new Date(86400000L), one day after the
		// epoch.
		assertEquals("onGetServerTime, " + new Date(86400000L), ShadowLog.getLogsForTag("Logger").get(0).msg);
	}
}

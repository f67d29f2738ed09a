/*
 * Downloads JSON lists of games on one background thread, adds their names and links on the UI
 * thread, and shows the names in a list dialog whose taps open the matching link. start() queues
 * the first list and, when setDownAllAtStart(true) came before it, the second; showDialog() queues
 * the second if that has not happened yet, builds the dialog on its first call and reuses it
 * after. With a single download thread the lists arrive in the order queued. stop() shuts that
 * thread down, and results that come in later are dropped.
 */
package com.sd.mygame.game;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.widget.ArrayAdapter;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The board of games that the ad server offers. Each list is a JSON array of
 * {"name": ..., "link": ...}; the "new" one downloads at start(), the "all" one at start() when
 * setDownAllAtStart(true) was called, else when the board is first shown.
 */
public class XTAD
{
	private static final String TAG = "XTAD";

	private final Activity activity;
	private final String newUrl;
	private final String allUrl;
	/**
	 * Read only inside start(), so it must be set before start() to have any effect.
	 */
	private boolean downAllAtStart = false;
	/**
	 * Guards the second list so it is queued at most once, whether start() or showDialog() asks
	 * first or showDialog() runs many times.
	 */
	private boolean allRequested = false;
	private final ExecutorService downloads = Executors.newSingleThreadExecutor();
	/**
	 * Entry i here is the link for entry i of names; add() appends to both together on the UI
	 * thread, which keeps them paired.
	 */
	private final List<String> links = new ArrayList<String>();
	private final ArrayAdapter<String> names;
	private AlertDialog dialog;

	public XTAD(Activity activity, String newUrl, String allUrl)
	{
		this.activity = activity;
		this.newUrl = newUrl;
		this.allUrl = allUrl;
		this.names = new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1);
	}

	public void setDownAllAtStart(boolean downAllAtStart)
	{
		this.downAllAtStart = downAllAtStart;
	}

	public void start()
	{
		download(newUrl);
		if (downAllAtStart)
		{
			downloadAll();
		}
	}

	/**
	 * Shows the board; tapping a game opens its link.
	 */
	public void showDialog()
	{
		downloadAll();
		if (dialog == null)
		{
			dialog = new AlertDialog.Builder(activity).setAdapter(names,
					new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface d, int which)
						{
							// which is the tapped row of names, and the same index in links
							// because the two lists are filled in step.
							activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(links.get(which))));
						}
					}).create();
		}
		dialog.show();
	}

	/**
	 * Ends the downloads and closes the board.
	 */
	public void stop()
	{
		// Interrupts a running download and drops the queued ones; add() checks isShutdown so that
		// results already posted to the UI thread are dropped as well.
		downloads.shutdownNow();
		if (dialog != null)
		{
			dialog.dismiss();
		}
	}

	private void downloadAll()
	{
		if (!allRequested)
		{
			allRequested = true;
			download(allUrl);
		}
	}

	private void download(final String url)
	{
		downloads.execute(new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					InputStream in = new URL(url).openStream();
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					byte[] buffer = new byte[4096];
					// Copies until read reports the end of the stream, so the whole body is in
					// memory before it is parsed.
					for (int n; (n = in.read(buffer)) > 0;)
					{
						out.write(buffer, 0, n);
					}
					in.close();
					// A body that is not a JSON array throws here and lands in the catch, so that
					// list adds nothing to the board.
					final JSONArray games = new JSONArray(out.toString("UTF-8"));
					Log.i(TAG, "downloaded " + games.length() + " games from " + url);
					// names backs the dialog's list, and links is read by the click listener on
					// the UI thread, so adding is moved there.
					activity.runOnUiThread(new Runnable()
					{
						@Override
						public void run()
						{
							add(games);
						}
					});
				}
				catch (Exception e)
				{
					Log.w(TAG, "download failed: " + url, e);
				}
			}
		});
	}

	private void add(JSONArray games)
	{
		// Covers a download that finished just before stop() but whose post runs after it.
		if (downloads.isShutdown())
		{
			return;
		}
		for (int i = 0; i < games.length(); i++)
		{
			JSONObject game = games.optJSONObject(i);
			links.add(game.optString("link"));
			names.add(game.optString("name"));
		}
	}
}

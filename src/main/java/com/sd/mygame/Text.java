/*
 * Extends RevmobEnter with an XTAD object built in onCreate from two fixed strings, started there
 * and stopped in onDestroy, plus toast helpers for the game to call. ShowBoard opens the XTAD
 * dialog only on its first call per instance, while start(View) opens it every time.
 * currentActivity holds the most recently created instance.
 */
package com.sd.mygame;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.sd.mygame.game.XTAD;

public class Text extends RevmobEnter {
	String jfnew="http://ads.example/api/a.php?cid=002004";
		String jfall="http://ads.example/api/a.php?cid=002004";
		XTAD xtad;
		/**
		 * Reset in onCreate, so a recreated activity can show the dialog once more.
		 */
		private boolean isBoardShown=false;
		public static Activity currentActivity = null;
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			xtad = new XTAD(this, jfnew, jfall);
			
			xtad.setDownAllAtStart(false);
			xtad.start();
			Log.i("ppppppppppppp","=========p");
			isBoardShown=false;
			currentActivity = this;
		
		}
		
        public void ShowBoard()
        {
        	Log.i("zzzzzzzzzzz","=========p");
        	if(!isBoardShown)
        	{
        		xtad.showDialog();
        	isBoardShown=true;
        	}
        	else 
        	{
        		Log.i("Alreadyshow","=========p");
        		
        	}
        }
		/**
		 * 0 toasts a coins shortage and 1 a cash shortage; other values are only logged. Each case
		 * starts a thread whose only work is to post the toast back to the UI thread.
		 */
		public void ShowShortage(int shortageType)
		{
			Log.i("============",""+shortageType);
			
		if(shortageType==0)
		{
			Log.i("============","Enter1111");
			new Thread() {
	            public void run() {
	            	runOnUiThread(new Runnable()
	            	{
	            		@Override
	            		public void run()
	            		{
	            			ShowMS("Coins Shortage");
	            		}
	            	});
	            }
	        }.start();
		}
		if(shortageType==1)
		{
			Log.i("============","Enter22222");
			new Thread() {
	            public void run() {
	            	runOnUiThread(new Runnable()
	            	{
	            		@Override
	            		public void run()
	            		{
	            			ShowMS("Cash Shortage");
	            		}
	            	});
	            }
	        }.start();
		}
		}
		private void ShowMS(String tips)
		{
	       Toast.makeText(this, tips, Toast.LENGTH_LONG).show();
		}
		@Override
		protected void onResume() {
			super.onResume();

		}

		/**
		 * Shows the dialog regardless of isBoardShown.
		 */
		public void start(View view) {
			xtad.showDialog();
		}
		
		@Override
		protected void onDestroy() {
			super.onDestroy();
			xtad.stop();
		}
}

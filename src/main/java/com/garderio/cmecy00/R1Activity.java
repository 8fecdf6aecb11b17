/*
 * Splash screen that shows r1_main for 2000 ms, then opens PhotoActivity and finishes itself. The
 * back key is swallowed while it waits, and the timer is cancelled in onDestroy.
 */
package com.garderio.cmecy00;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import java.util.Timer;
import java.util.TimerTask;

@SuppressLint({ "NewApi", "ClickableViewAccessibility" })
public class R1Activity extends Activity{
    private Timer time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.r1_main);
        time = new Timer();

		TimerTask task = new TimerTask() {
			@Override
			public void run() {
					// Runs on the Timer's own thread, not on the main thread.
					Intent intent = new Intent(R1Activity.this,PhotoActivity.class);
					R1Activity.this.startActivity(intent);
					finish();
			}
		};
		time.schedule(task, 2000);
    }
	@Override
	protected void onDestroy() {
		// A splash that is closed or recreated before the timer fires opens nothing.
		time.cancel();
		super.onDestroy();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// Consuming the back key here keeps onBackPressed from closing the splash before the timer
		// fires.
		case KeyEvent.KEYCODE_BACK:
			return true;// do nothing
			
		default:
			return super.onKeyDown(keyCode, event);
		}
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		
	}
}

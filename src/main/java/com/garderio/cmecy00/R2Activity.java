/*
 * Splash screen that shows r1_main for 2000 ms, then opens MengActivity and finishes itself. It
 * passes on the "Key" extra it was started with. The back key is swallowed while it waits, and
 * onDestroy cancels the timer.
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
public class R2Activity extends Activity{
    private Timer time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.r1_main);
        time = new Timer();

		TimerTask task = new TimerTask() {
			@Override
			public void run() {
					Intent intent = new Intent(R2Activity.this,MengActivity.class);
					// getStringExtra gives null when the extra is absent, and that null is
					// forwarded as is.
					String key = getIntent().getStringExtra("Key");
					intent.putExtra("Key",key);
					R2Activity.this.startActivity(intent);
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
		// Consuming the back key keeps onBackPressed from closing the splash before the timer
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

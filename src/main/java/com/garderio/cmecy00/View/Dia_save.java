/*
 * Shows a title-less notice dialog with a background image and a single button (id 4), built in
 * onCreate inside LinearLayout01; clicking the button simply dismisses the dialog and reports no
 * choice back.
 */
package com.garderio.cmecy00.View;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garderio.cmecy00.AdaptScreen;
import com.garderio.cmecy00.R;

public class Dia_save extends Dialog implements android.view.View.OnClickListener {
	TextView ok;
	LinearLayout layout;
	TextView bg;
	AdaptScreen ads;

	public Dia_save(Context context) {
		super(context);
		// Requested here because window features must be set before onCreate calls setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		ads = new AdaptScreen(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_file);// 引入设置界面

		layout = (LinearLayout) findViewById(R.id.LinearLayout01);
		bg = new TextView(getContext());
		bg.setBackgroundResource(R.drawable.dia_photo_saved);
		ok = new TextView(getContext());
		ok.setOnClickListener(this);
		ok.setId(4);
		ok.setBackgroundResource(R.drawable.dia_ok);// 是

		RelativeLayout relativeLayout = new RelativeLayout(getContext());
		ads.addView(bg, new int[] { 321, 144, 0, 0 }, relativeLayout);
		ads.addView(ok, new int[] { 85, 85, 118, 160 }, relativeLayout);
		layout.addView(relativeLayout);
		Window w = getWindow(); 
		// Transparent, so only the background drawable and the button show, without the default
		// dialog frame.
		w.setBackgroundDrawableResource(android.R.color.transparent);
		WindowManager.LayoutParams lp = w.getAttributes();
		w.setAttributes(lp);
	}

	/**
	 * No id is stored, so callers learn only that the dialog closed, not how.
	 */
	public void onClick(View v) {
		dismiss();
	}

}

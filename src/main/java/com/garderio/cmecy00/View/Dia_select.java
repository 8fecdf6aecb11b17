/*
 * Asks the user to pick one of two options, shown as camera and photo images, in a title-less
 * dialog that a touch outside cannot close. onCreate places a background and two buttons, with ids
 * 4 and 6, into LinearLayout01. A click stores the button's id and dismisses the dialog.
 * getSelectId then reports 4, 6, or -1 when the dialog closed without a click, such as by the back
 * key.
 */
package com.garderio.cmecy00.View;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garderio.cmecy00.AdaptScreen;
import com.garderio.cmecy00.R;

public class Dia_select extends Dialog implements
		android.view.View.OnClickListener {

	TextView ok;
	TextView cancel;
	LinearLayout layout;
	TextView bg;
	private int id = -1;

	AdaptScreen ads;
	Context context;

	public Dia_select(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		ads = new AdaptScreen(context);
		this.context=context;
		// Only outside touches are blocked; the back key can still cancel the dialog, which leaves
		// the id at -1.
		setCanceledOnTouchOutside(false);
		Window w = getWindow();
		WindowManager.LayoutParams l = w.getAttributes();
		w.setAttributes(l);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_file);// 引入设置界面
		layout = (LinearLayout) findViewById(R.id.LinearLayout01);
		bg = new TextView(getContext());
		bg.setBackgroundResource(R.drawable.dia_select_bg);
		ok = new TextView(getContext());
		ok.setOnClickListener(this);
		ok.setId(4);
		ok.setBackgroundResource(R.drawable.cam_camera);
		cancel = new TextView(getContext());
		cancel.setOnClickListener(this);
		// The id is 6 rather than 5, so callers must compare against 4 and 6.
		cancel.setId(6);
		cancel.setBackgroundResource(R.drawable.cam_photo);
		RelativeLayout relativeLayout = new RelativeLayout(getContext());
		// The background is added first so the two buttons added after it draw above it.
		ads.addView(bg, new int[] { 322,144, 0, 0 }, relativeLayout);
		ads.addView(ok, new int[] { 135, 61, 24, 41 }, relativeLayout);
		ads.addView(cancel, new int[] { 135, 61, 162, 41 }, relativeLayout);
		layout.addView(relativeLayout);
		Window w = getWindow();
		w.setBackgroundDrawableResource(android.R.color.transparent);
		WindowManager.LayoutParams lp = w.getAttributes();
		w.setAttributes(lp);

	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return super.onKeyUp(keyCode, event);
	}

	public void onClick(View v) {
		id = v.getId();
		dismiss();// 响应事件之后调用 dismiss()方法将Dialog消失实现 监听
	}

	public int getSelectId() {
		return id;
	}

}

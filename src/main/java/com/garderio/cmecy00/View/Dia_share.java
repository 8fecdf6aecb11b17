/*
 * Asks a yes/no question in a title-less dialog that a touch outside cannot close, with yes and no
 * images over a background. onCreate adds the background and two buttons to LinearLayout01: ok
 * with id 4 and cancel with id 6. A click stores the button's id and dismisses the dialog.
 * Afterwards getSelectId returns 4, 6, or -1 if the dialog closed without a click, for example by
 * the back key.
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

public class Dia_share extends Dialog implements
		android.view.View.OnClickListener {

	TextView ok;
	TextView cancel;
	LinearLayout layout;
	TextView bg;
	private int id = -1;
	AdaptScreen ads;
	Context context;

	public Dia_share(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		ads = new AdaptScreen(context);
		this.context=context;
		// Blocks only outside touches; the back key still cancels the dialog and leaves the id at
		// -1.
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
		bg.setBackgroundResource(R.drawable.dia_is_cut);
		ok = new TextView(getContext());
		ok.setOnClickListener(this);
		ok.setId(4);
		ok.setBackgroundResource(R.drawable.dia_yes);// 是
		cancel = new TextView(getContext());
		cancel.setOnClickListener(this);
		// The id is 6, not 5, so the cancel choice reads the same as in Dia_select and
		// Dia_saveEdit.
		cancel.setId(6);
		cancel.setBackgroundResource(R.drawable.dia_no);// 否
		RelativeLayout relativeLayout = new RelativeLayout(getContext());
		// The background goes first so the buttons added afterwards draw over it.
		ads.addView(bg, new int[] { 322,144, 0, 0 }, relativeLayout);
		ads.addView(ok, new int[] { 111, 52, 10, 155 }, relativeLayout);
		ads.addView(cancel, new int[] { 111, 52, 201, 155 }, relativeLayout);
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

/*
 * Offers three save choices in a title-less dialog: overwrite (id 4), save as new (id 5) and
 * cancel (id 6), laid over a background image inside LinearLayout01. A click records the button's
 * id and dismisses the dialog. The caller then reads getSelectId, which returns -1 if the dialog
 * closed another way, such as by the back key or a touch outside.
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

public class Dia_saveEdit extends Dialog implements
		android.view.View.OnClickListener {

	TextView save;// 覆盖保存
	TextView saveAs;// 另存为
	TextView cancel;// 取消
	LinearLayout layout;
	TextView bg;

	private int id = -1;
	AdaptScreen ads;

	public Dia_saveEdit(Context context) {
		super(context);
		// Must come before setContentView, since Android refuses window features once content is
		// set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		ads = new AdaptScreen(context);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_file);// 引入设置界面
		layout = (LinearLayout) findViewById(R.id.LinearLayout01);
		bg = new TextView(getContext());
		bg.setBackgroundResource(R.drawable.dia_edit_bg);
		save = new TextView(getContext());
		save.setOnClickListener(this);
		save.setId(4);
		save.setBackgroundResource(R.drawable.dia_overwrite);

		saveAs = new TextView(getContext());
		saveAs.setOnClickListener(this);
		saveAs.setId(5);
		saveAs.setBackgroundResource(R.drawable.dia_as_new);

		cancel = new TextView(getContext());
		cancel.setOnClickListener(this);
		cancel.setId(6);
		cancel.setBackgroundResource(R.drawable.dia_cancel);

		RelativeLayout relativeLayout = new RelativeLayout(getContext());
		// The background is added first so the three buttons added after it draw on top; each
		// four-number array is passed unchanged to AdaptScreen.addView.
		ads.addView(bg, new int[] { 280, 315, 0, 0 }, relativeLayout);

		ads.addView(save, new int[] { 190, 58, 45, 50 }, relativeLayout);
		ads.addView(saveAs, new int[] { 190, 58, 45, 128 }, relativeLayout);
		ads.addView(cancel, new int[] { 190, 58, 45, 206 }, relativeLayout);
		layout.addView(relativeLayout);
		Window w = getWindow();
		w.setBackgroundDrawableResource(android.R.color.transparent);
		WindowManager.LayoutParams lp = w.getAttributes();
		w.setAttributes(lp);
	}

	public void onClick(View v) {
		id = v.getId();
		dismiss();// 响应事件之后调用 dismiss()方法将Dialog消失实现 监听
	}

	/**
	 * Meaningful only after dismissal; returns one of 4, 5, 6, or -1.
	 */
	public int getSelectId() {
		return id;
	}

}

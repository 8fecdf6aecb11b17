/*
 * Shows a title-less confirmation dialog with a background image, a preview ImageView filled with
 * the constructor's bitmap, and two buttons with ids 4 and 5. onCreate builds these views inside
 * LinearLayout01. Clicking either button records its id and dismisses the dialog, so the caller
 * reads getSelectId after dismissal to learn the choice.
 */
package com.garderio.cmecy00.View;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garderio.cmecy00.AdaptScreen;
import com.garderio.cmecy00.R;

@SuppressLint("NewApi")
/**
 * 确定是否要删除该美妆弹出层
 */
public class Dia_dele extends Dialog implements android.view.View.OnClickListener {
	TextView yes;
	TextView no;
	LinearLayout layout;
	TextView bg;
	ImageView iv;
	/**
	 * Stays -1 when the dialog closes without a button click, such as by the back key; otherwise
	 * it is 4 for yes or 5 for no.
	 */
	private int id = -1;
	private int currentapiVersion = Build.VERSION.SDK_INT;
	AdaptScreen ads;
	private Bitmap bitmap;
	public Dia_dele(Context context,Bitmap bitmap) {
		super(context);
		// Must come before setContentView in onCreate, because Android rejects window features
		// requested once content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		ads=new AdaptScreen(context);
		this.bitmap = bitmap;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_file);// 引入设置界面
		layout = (LinearLayout) findViewById(R.id.LinearLayout01);
		bg = new TextView(getContext());
		bg.setBackgroundResource(R.drawable.dia_is_del);
		iv = new ImageView(getContext());
		yes = new TextView(getContext());
		yes.setOnClickListener(this);
		yes.setId(4);
		yes.setBackgroundResource(R.drawable.dia_yes);// 是

		no = new TextView(getContext());
		no.setOnClickListener(this);
		no.setId(5);
		no.setBackgroundResource(R.drawable.dia_no);// 否

		RelativeLayout relativeLayout = new RelativeLayout(getContext());
		// The background is added first, so the image and buttons added after it draw on top of
		// it.
		ads.addView(bg, new int[] { 301, 389, 0, 0 }, relativeLayout);
		ads.addView(iv, new int[] { 100, 295, 33, 46 }, relativeLayout);
		ads.addView(yes, new int[] { 76, 54, 163, 218 }, relativeLayout);
		ads.addView(no, new int[] { 76, 54, 163, 280 }, relativeLayout);
		layout.addView(relativeLayout);
		setBackgroundDrawable(iv,bitmap);
		Window w = getWindow();
		// A transparent window leaves only the drawables visible, without the default dialog
		// frame.
		w.setBackgroundDrawableResource(android.R.color.transparent);
		WindowManager.LayoutParams lp = w.getAttributes();
		w.setAttributes(lp);
	}

	public void setBackgroundDrawable(View v, Bitmap bitmap) {
		// View.setBackground exists only from API 16 (Jelly Bean), so older devices use
		// setBackgroundDrawable instead.
		if (currentapiVersion < Build.VERSION_CODES.JELLY_BEAN) {
			v.setBackgroundDrawable(new BitmapDrawable(bitmap));
		} else {
			v.setBackground(new BitmapDrawable(bitmap));
		}
	}

	public void onClick(View v) {
		id = v.getId();
		dismiss();// 响应事件之后调用 dismiss()方法将Dialog消失实现 监听
	}

	public int getSelectId() {
		return id;
	}

}

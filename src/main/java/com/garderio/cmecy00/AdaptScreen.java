package com.garderio.cmecy00;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * Lays views out on a 480x800 design scaled to the screen: widths and x by the screen width,
 * heights and y by the screen height.
 */
public class AdaptScreen {
	private final float scaleW, scaleH;

	public AdaptScreen(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		scaleW = dm.widthPixels / 480f;
		scaleH = dm.heightPixels / 800f;
	}

	/** A design width on the screen, e.g. 89 becomes 178 on a screen twice as wide. */
	public int screenTransformW(float w) {
		return (int) screenTransformWDB(w);
	}

	public double screenTransformWDB(float w) {
		return w * scaleW;
	}

	/** Adds view to parent at {w, h, x, y} of the design. */
	public void addView(View view, int[] rect, RelativeLayout parent) {
		addView(view, new float[] { rect[0], rect[1], rect[2], rect[3] }, parent);
	}

	public void addView(View view, float[] rect, RelativeLayout parent) {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				Math.round(rect[0] * scaleW), Math.round(rect[1] * scaleH));
		params.leftMargin = Math.round(rect[2] * scaleW);
		params.topMargin = Math.round(rect[3] * scaleH);
		parent.addView(view, params);
	}
}

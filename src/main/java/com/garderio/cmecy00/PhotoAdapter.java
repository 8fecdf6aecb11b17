/*
 * Lists photo file paths as grid cells. Each cell is an ImageView with the photo scaled to W x H
 * as its background and a shared highlight bitmap as the image of the selected cell. pre_pos
 * starts at 0 when there are paths. setSelect moves the highlight on a tap, and setPaths swaps the
 * list while keeping pre_pos inside it.
 */
package com.garderio.cmecy00;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

public class PhotoAdapter extends BaseAdapter {
	private int W = 165, H = 185;
	private Context context;
	private String[] pathRes;
	private int pre_pos = -1;
	/**
	 * Decoded once and shared by every cell. clear recycles it, after which no cell may be bound
	 * or selected.
	 */
	private Bitmap bitmapSelect;
	private View viewPos;

	public PhotoAdapter(Context context, String[] pathRes) {
		this.context = context;
		this.pathRes = pathRes;
		bitmapSelect = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.photo_itemselect);
		if (pathRes.length > 0)
			pre_pos = 0;
	}

	public void setChildSize(int w, int h) {
		W = w;
		H = h;
	}

	public void setSelect(int pos, View v) {
		// Clears the old highlight before putting it on v.
		if (pre_pos > -1 && viewPos != null)
			((ImageView) viewPos).setImageDrawable(null);
		((ImageView) v).setImageBitmap(bitmapSelect);
		pre_pos = pos;
		viewPos = v;
	}

	@Override
	public int getCount() {
		return pathRes.length;
	}

	public void setPaths(String[] pathRes) {
		this.pathRes = pathRes;
		// Clamps the selection: going from 3 paths to 2 turns pre_pos 2 into 1, and an empty array
		// gives -1.
		if (pre_pos >= this.pathRes.length)
			pre_pos = this.pathRes.length - 1;
		notifyDataSetInvalidated();
	}

	public void clear() {
		bitmapSelect.recycle();
		bitmapSelect = null;
	}

	@Override
	public Object getItem(int position) {
		Object obj;
		// An out-of-range position yields the exception text as a String instead of throwing.
		try {
			obj = pathRes[position];
		} catch (Exception e) {
			obj = e.toString();
		}
		return obj;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView;
		if (convertView == null) {
			imageView = new ImageView(context);
			imageView.setLayoutParams(new AbsListView.LayoutParams(W, H));
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageView.setPadding(1, 1, 1, 1);
			if (viewPos == null)
				viewPos = imageView;
		} else {
			imageView = (ImageView) convertView;
		}
		// The picture is decoded again on every bind, recycled cells included.
		Bitmap bit = CmecyTools.decodeFile(pathRes[position], W);
		bit = CmecyTools.ZoomBitmap(bit, W, H);
		Drawable drawable = new BitmapDrawable(context.getResources(), bit);
		CmecyTools.setBackgroundDrawable(context, imageView, drawable);

		if (pre_pos == position) {
			imageView.setImageBitmap(bitmapSelect);
		} else
			imageView.setImageDrawable(null);
		return imageView;
	}

}

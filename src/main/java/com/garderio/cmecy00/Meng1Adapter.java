/*
 * Shows a grid of DataNode pictures and tracks one selected cell. getView builds each cell as a
 * LinearLayout around an ImageView. It draws the picture from the node's getLog path as the view
 * background and puts a highlight drawable in the image slot of the cell at pre_pos. onClick moves
 * or clears that highlight and reports the node to the onMyItemClick callback, so binding and
 * clicking share pre_pos and viewPos. setImages replaces the data and the selection together and
 * invalidates the list.
 */
package com.garderio.cmecy00;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.garderio.cmecy00.xml.DataNode;

import java.io.InputStream;
import java.util.ArrayList;

@SuppressLint("NewApi")
public class Meng1Adapter extends BaseAdapter implements View.OnClickListener {
	private Context mContext;
	/**
	 * Cell width and height in pixels, used both for the cell layout params and as decode and
	 * scale targets. setChildSize only affects cells created afterwards, because recycled cells
	 * keep the params they were built with.
	 */
	private int W = 344;
	private int H = 240;
	/**
	 * The ImageView that currently shows the highlight, kept so a click can clear it without
	 * rebinding.
	 */
	private View viewPos;
	private ArrayList<DataNode> images = new ArrayList<DataNode>();
	private onMyItemClick myClick;
	/**
	 * Selected position, where -1 means nothing is selected.
	 */
	private int pre_pos = -1;

	public Meng1Adapter(Context c, onMyItemClick myClick) {
		mContext = c;
		this.myClick = myClick;
	}

	public ArrayList<DataNode> getImages() {
		return images;
	}

	public void setImages(ArrayList<DataNode> images, int pos) {
		this.pre_pos = pos;
		// The invalidate discards the old views, so the reference to the old highlighted view is
		// dropped as well.
		viewPos = null;
		this.images = images;
		notifyDataSetInvalidated();
	}

	@Override
	public int getCount() {
		return images.size();
	}

	@Override
	public Object getItem(int pos) {
		return images.get(pos);
	}

	public String getSelectPath() {
		// With an empty list this returns the four-letter text "null", not a null reference. With
		// no selection it falls back to the first node.
		return images.size() > 0 ? images.get(pre_pos > -1 ? pre_pos : 0)
				.getLog() : "null";
	}

	@Override
	public long getItemId(int pos) {
		return 0L;
	}

	public void setChildSize(int w, int h) {
		W = w;
		H = h;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = new LinearLayout(mContext);
			ImageView ib = new ImageView(mContext);
			ib.setScaleType(ImageView.ScaleType.FIT_XY);
			ib.setId(100011);
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.FILL_PARENT);
			((LinearLayout) convertView).addView(ib, params);
			convertView.setLayoutParams(new AbsListView.LayoutParams(W, H));
		}
		ImageView ib = (ImageView) convertView.findViewById(100011);

		// The highlight is the foreground image while the picture goes to the background, so both
		// show. viewPos is only captured if no view is held yet.
		if (pre_pos == position) {
			ib.setImageResource(R.drawable.gird1item_bg);
			if (viewPos == null)
				viewPos = ib;
		} else
			ib.setImageDrawable(null);
		String log = images.get(position).getLog();
		try {
			Bitmap bit;
			// Paths without "/myFace" are read from assets: names containing "jpg" at their stored
			// size, others through CmecyTools.decodeStream with W. "/myFace" paths are files and
			// also pass through zoomBitmap.
			if (!log.contains("/myFace")) {
				InputStream isBg = CmecyTools.getAssetInputStream(mContext, log);
				if (log.contains("jpg")) {
					bit = BitmapFactory.decodeStream(isBg);
				} else {
					bit = CmecyTools.decodeStream(isBg, W);
				}
				isBg.close();
			} else {
				bit = CmecyTools.decodeFile(log, W);
				bit = zoomBitmap(bit, W, H);
			}
			Drawable drawable = new BitmapDrawable(mContext.getResources(),
					CmecyTools.ZoomBitmap(bit, W, H));
			CmecyTools.setBackgroundDrawable(mContext, ib, drawable);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The tag carries the position so onClick can find the node behind the tapped view.
		ib.setTag(position);
		ib.setOnClickListener(this);
		return convertView;
	}

	/**
	 * Example: a 200x400 bitmap into 344x240 gets height scale 0.6 and width scale 344/200*0.45625
	 * ≈ 0.785. It becomes about 157x240 and is drawn at x ≈ 93.5 on a transparent 344x240 bitmap.
	 * Only a 73x160 input is stretched straight to maxW x maxH. The input bitmap is recycled, so
	 * callers must not use it afterwards.
	 */
	private static Bitmap zoomBitmap(Bitmap oldbmp, int maxW, int maxH) {
		if (oldbmp != null) {
			Bitmap newbmp;
			int width = oldbmp.getWidth();
			int height = oldbmp.getHeight();
			float sc = 1.0f;
			if (!(width == 73 && height == 160))// 73*160 以外的尺寸按固定比例横向缩放
				sc = 0.45625f;
			Matrix matrix = new Matrix();
			float scaleHeight = (float) maxH / height;
			float scaleWidth = (float) maxW / width * sc;
			matrix.postScale(scaleWidth, scaleHeight);
			newbmp = Bitmap.createBitmap(oldbmp, 0, 0, width, height, matrix,
					true);
			if (sc != 1) {
				// 水平居中放到 maxW*maxH 的画布上
				float x = (maxW - width * scaleWidth) / 2;
				float y = 0;
				newbmp = createBitmap(newbmp, x, y, maxW, maxH);
			}
			oldbmp.recycle();
			return newbmp;
		}
		return oldbmp;

	}

	// + 创建Bitmap
	private static Bitmap createBitmap(Bitmap src, float x, float y, int w, int h) {

		Log.d("createBitmap", "create a new bitmap");
		Bitmap newb = null;
		if (src != null) {
			// Parts of the w x h canvas not covered by src stay transparent.
			newb = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888); // 创建一个 w*h 的新位图
			Canvas cv = new Canvas(newb);
			cv.drawBitmap(src, x, y, null);
			cv.save(Canvas.ALL_SAVE_FLAG);
			cv.restore();//恢复
		}
		return newb;
	}

	@Override
	public void onClick(View v) {
		int pos = Integer.parseInt(v.getTag().toString());
		DataNode node = images.get(pos);
		// The previous highlight is cleared before deciding, so a deselect leaves no cell
		// highlighted.
		if (viewPos != null)
			((ImageView) viewPos).setImageDrawable(null);
		Log.i("wp==", " : " + pos + "," + pre_pos + ","
				+ (viewPos == null));
		// A second tap on the selected cell deselects only when the node's getTips is nonzero, and
		// the callback then gets getTips as its type. Otherwise the tapped cell becomes selected
		// and the callback gets -1.
		if (pre_pos == pos && node.getTips()!=0) {// 如果本次点击的和之前点击的背景图同，则取消选中该背景图
			pre_pos = -1;
			viewPos = null;
			myClick.onClick(node, node.getTips());
		} else {
			((ImageView) v).setImageResource(R.drawable.gird1item_bg);
			pre_pos = pos;
			viewPos = v;
			myClick.onClick(node,-1);
			Log.i("wp==", "v1: " + pos+","+node.toString());
		}
	}
}

/*
 * Composites makeup layers, each a bitmap tied to a position from 1 to 24, into one ARGB_8888
 * bitmap of the requested size. addSence, setColors, deleteSence and clear change the layer list
 * and redraw at once; addSenceNODraw only changes the list and leaves drawing to Draw. Each redraw
 * replaces the output bitmap and scales any unscaled layer from a 730x1600 frame to the canvas. It
 * then draws the layers in ascending position, with the setWai bitmap right after position 4, and
 * hands the result to the DrawListener, cropped to maxHeight if taller.
 */
package com.garderio.cmecy00.View;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.Log;

import com.garderio.cmecy00.CmecyTools;
import com.garderio.cmecy00.imgInfo;

import java.util.ArrayList;

/**
 * 图片合并
 * 
 */
@SuppressLint("WrongCall")
public class FaceChangView {

	private DrawListener drawListener;
	private Bitmap bitmapWai;
	/**
	 * An exclusive bound: only positions 1 through 24 are drawn, so a layer stored at 0 or at 25
	 * and above stays in the list but never appears.
	 */
	private final int SenceMax = 25;
	private final int shouShiSencePosYes = 10;
	private float[] colorShouShi;
	private ViewData viewDataWai;

	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private ArrayList<ViewData> list = new ArrayList<ViewData>();
	private Matrix matrix = new Matrix();
	private Bitmap bitmap;
	private Canvas canvas;
	/**
	 * Layer bitmaps and their offsets from CmecyTools.getImgInfo are taken to be in this 730x1600
	 * frame and are scaled from it to the canvas size.
	 */
	private static final int imageYuanW = 730;// 材质图原图宽度
	private static final int imageYuanH = 1600;// 材质图原图高度

	/**
	 * Each FaceChangView keeps its own size.
	 */
	private int wantW = 365;
	private int wantH = 800;
	private int maxH = wantH;

	public FaceChangView(int imgwidth, int imgHight, int maxHeight) {
		super();

		wantW = imgwidth;
		wantH = imgHight;
		maxH = maxHeight;
		bitmap = Bitmap.createBitmap(wantW, wantH, Bitmap.Config.ARGB_8888);
		canvas = new Canvas(bitmap);

	}

	/** 得到合并后的图片 */
	public Bitmap getBitmap() {

		// The next redraw recycles this bitmap, so callers must copy it if they need it past
		// another change.
		return bitmap;
	}

	public void setWai(Bitmap mBitmap, String fileName) {
		// Scaled only at the next redraw, and drawn only while some layer sits at position 4.
		bitmapWai = mBitmap;
		viewDataWai = new ViewData();
		viewDataWai.fileName = fileName;
	}

	/**
	 * 是否包含位置
	 * 
	 * @param sencePostion
	 *            美妆的位置
	 * @return 是否包含
	 */
	public Boolean containsSence(int sencePostion) {
		Boolean found = false;
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).sencePos == sencePostion) {
				found = true;
				break;
			}
		}
		return found;
	}

	/**
	 * add new Sence Bitmap
	 * 
	 * @param mBitmap
	 *            new Bitmap
	 * @param sencePostion
	 *            bitmap Sence
	 */
	public void addSence(Bitmap mBitmap, String fileName, int sencePostion) {
		// An existing layer at this position gets the new bitmap, and its old bitmap is recycled.
		// The layer also loses its color filter and is marked unscaled, so the next redraw
		// rescales it and recomputes its offsets.
		Boolean found = false;
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).sencePos == sencePostion) {
				list.get(i).imgInf = null;
				list.get(i).colors = null;
				list.get(i).bitmap.recycle();
				list.get(i).bitmap = null;
				list.get(i).bitmap = mBitmap;
				list.get(i).fileName = fileName;
				list.get(i).isScaleed = false;
				found = true;
			}
		}
		if (!found) {
			ViewData vv = new ViewData();
			vv.sencePos = sencePostion;
			vv.bitmap = mBitmap;
			vv.fileName = fileName;
			if (vv.sencePos == shouShiSencePosYes) {
				vv.colors = colorShouShi;

			}
			list.add(vv);
		}
		onDraw();
	}

	/**
	 * set a clolors who used for color filter
	 * 
	 * @param colors
	 * @param sencePostion
	 */
	public void setColors(float[] colors, int sencePostion) {
		// The array is stored by reference, so later edits to it show on the next redraw; an
		// unknown position changes nothing but still redraws.
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).sencePos == sencePostion) {
				list.get(i).colors = null;
				list.get(i).colors = colors;
			}
		}
		onDraw();
	}

	/**
	 * delet a Sence
	 * 
	 * @param sencePostion
	 */

	public void deleteSence(int sencePostion) {

		// Removes only the first match and recycles its bitmap; an absent position still triggers
		// a redraw.
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).sencePos == sencePostion) {
				list.get(i).imgInf = null;
				list.get(i).colors = null;
				list.get(i).bitmap.recycle();
				list.get(i).bitmap = null;
				list.remove(i);
				break;
			}
		}

		onDraw();
	}

	/**
	 * add new Sence , but don't draw them
	 * 
	 * @param mBitmap
	 * @param fileName
	 * @param colors
	 *            who used for color filte
	 * @param sencePostion
	 *            bitmap's sore Sence
	 */

	public void addSenceNODraw(Bitmap mBitmap, String fileName,
			float[] colors, int sencePostion) {
		System.out.println("inf.color==null_2:  " + sencePostion + " : "
				+ (colors == null));

		// Works like addSence but keeps the given colors; call Draw afterwards to see the result.
		Boolean found = false;
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).sencePos == sencePostion) {

				list.get(i).colors = null;
				list.get(i).imgInf = null;
				list.get(i).bitmap.recycle();
				list.get(i).bitmap = null;

				list.get(i).fileName = fileName;
				list.get(i).bitmap = mBitmap;
				list.get(i).isScaleed = false;
				list.get(i).colors = colors;

				found = true;
			}
		}
		if (!found) {
			ViewData vv = new ViewData();
			vv.sencePos = sencePostion;
			vv.bitmap = mBitmap;
			vv.fileName = fileName;
			vv.colors = colors;
			if (vv.sencePos == shouShiSencePosYes && vv.colors == null) {
				vv.colors = colorShouShi;
			}
			list.add(vv);

		}

	}

	public void Draw() {
		onDraw();
	}

	public void clear() {

		// After recycling every layer, the redraw hands the listener an empty transparent bitmap.
		for (int i = 0; i < list.size(); i++) {

			list.get(i).imgInf = null;
			list.get(i).colors = null;
			list.get(i).bitmap.recycle();
			list.get(i).bitmap = null;

		}

		list.clear();
		onDraw();
	}

	/**
	 * setting a drawListener run all sence's draw end.
	 * 
	 * @param listener
	 *            the class DrawListener
	 */
	public void setDrawListener(DrawListener listener) {
		this.drawListener = listener;
	}

	private void setColorMatrixColors(ColorMatrix paintfilerColorMatrix,
			float[] finalColors) {
		// ColorMatrix.set copies a 4x5 matrix, so the array must hold at least 20 floats in row
		// order.
		paintfilerColorMatrix.set(finalColors);
	}

	private Bitmap ZoomBitmap(Bitmap bitmap, int w, int h,
			ViewData viewData) {
		viewData.isScaleed = true;
		// For a 365x800 canvas both ratios are 0.5, so a 730x1600 layer becomes 365x800.
		float scaleWidth = 1.0f * w / imageYuanW;// 表示宽度比例
		float scaleHeight = 1.0f * h / imageYuanH;// 表示高度比例
		imgInfo info = CmecyTools.getImgInfo(viewData.fileName);
		viewData.imgInf = new imgInfo(info.x, info.y, info.w, info.h);
		jiSuan(viewData.imgInf, scaleWidth, scaleHeight);
		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);

		Bitmap resizeBmp = Bitmap.createBitmap(bitmap, 0, 0,
				bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		System.out.println("ZoomBitmap:" + wantW + "," + wantH + "," + w + ","
				+ h + "," + bitmap.getWidth() + "," + bitmap.getHeight() + ","
				+ resizeBmp.getWidth() + "," + resizeBmp.getHeight() + ","
				+ viewData.imgInf.x + "," + viewData.imgInf.y + ","
				+ viewData.imgInf.w + "," + viewData.imgInf.h + ","
				+ scaleWidth + "," + scaleHeight);
		// The source bitmap is recycled after the copy, so the caller must keep the returned
		// bitmap in its place.
		bitmap.recycle();
		return resizeBmp;
	}

	public static void jiSuan(imgInfo imgInf, float scaleWidth,
			float scaleHeight) {
		// The int cast truncates, so an x of 101 scaled by 0.5 becomes 50.
		imgInf.x = (int) (imgInf.x * scaleWidth);
		imgInf.y = (int) (imgInf.y * scaleHeight);
		imgInf.w = (int) (imgInf.w * scaleWidth);
		imgInf.h = (int) (imgInf.h * scaleHeight);

	}

	private class ViewData {

		Bitmap bitmap;
		int sencePos;
		float[] colors;
		imgInfo imgInf;
		String fileName;
		Boolean isScaleed = false;
	}

	public interface DrawListener {
		void onDraw(Bitmap bitmap);
	}

	/**
	 * draw all sence in list
	 */
	private void onDraw() {

		if (bitmap != null) {

			bitmap.recycle();
			bitmap = null;
			bitmap = Bitmap.createBitmap(wantW, wantH, Bitmap.Config.ARGB_8888);
			canvas.setBitmap(bitmap);

		}

		canvas.drawColor(Color.TRANSPARENT);
		long startTime = System.currentTimeMillis();
		System.out.println();
		ColorMatrix paintfilerColorMatrix = new ColorMatrix();
		// Looping over positions sets the drawing order: lower positions are painted first and
		// higher ones cover them, whatever their order in the list.
		for (int i = 1; i < SenceMax; i++) {
			for (int j = 0; j < list.size(); j++) {
				if (list.get(j).sencePos == i) {

					if (list.get(j).colors != null) {
						setColorMatrixColors(paintfilerColorMatrix,
								list.get(j).colors);
						ColorMatrixColorFilter filter = new ColorMatrixColorFilter(
								paintfilerColorMatrix);
						mPaint.setColorFilter(filter);
					} else {
						mPaint.setColorFilter(null);
					}
					if (!list.get(j).isScaleed) {
						list.get(j).bitmap = ZoomBitmap(list.get(j).bitmap,
								canvas.getWidth(), canvas.getHeight(),
								list.get(j));

					}
					canvas.drawBitmap(
							list.get(j).bitmap,
							
							list.get(j).imgInf.x,
								
							list.get(j).imgInf.y,
							mPaint);

					// The setWai bitmap is drawn straight after the position-4 layer with the same
					// paint, so it takes that layer's color filter.
					if (i == 4) {
						if (bitmapWai != null) {
							if (!viewDataWai.isScaleed) {
								bitmapWai = ZoomBitmap(bitmapWai,
										canvas.getWidth(), canvas.getHeight(),
										viewDataWai);
							}
							canvas.drawBitmap(
									bitmapWai,
									
									viewDataWai.imgInf.x,
									
									viewDataWai.imgInf.y,
									mPaint);
						}
					}
				}

			}

		}

		long endTime = System.currentTimeMillis();
		long diffTime = endTime - startTime;
		Log.d("FaceChangView :" + list.size(), "onDraw: " + diffTime);
		canvas.save(Canvas.ALL_SAVE_FLAG);
		canvas.restore();
		if (drawListener != null) {
			// Keeps only the top maxH rows, so a result 900 pixels high with maxH 800 loses its
			// bottom 100 rows; the field then holds this cropped copy, which getBitmap returns.
			if (wantH > maxH) {
				bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
						maxH, matrix, true);
				System.out.println("wantH>maxH: " + wantW + "," + wantH + ","
						+ bitmap.getWidth() + "," + bitmap.getHeight());
			}
			drawListener.onDraw(bitmap);
		}

	}

}

/*
 * Static helpers used by the screens. One is a shared lookup from file name to imgInfo that stays
 * empty until setImgInfoMap installs a map. Another converts dp to pixels. Others open assets and
 * decode bitmaps in two passes, first reading only the size to pick a sample size and then
 * decoding at that size. The rest scale bitmaps, set a background on any API level and send a
 * picture to a share chooser.
 */
package com.garderio.cmecy00;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.support.v4.util.ArrayMap;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Helpers shared by the screens: picture positions, asset and file decoding, scaling and sharing.
 */
public class CmecyTools {
	/**
	 * Until setImgInfoMap replaces this whole map, it is empty and getImgInfo returns null for
	 * every name.
	 */
	private static ArrayMap<String, imgInfo> imgInfoMap = new ArrayMap<String, imgInfo>();

	public static void setImgInfoMap(ArrayMap<String, imgInfo> map) {
		imgInfoMap = map;
	}

	public static imgInfo getImgInfo(String fileName) {
		return imgInfoMap.get(fileName);
	}

	public static int dip2px(Context context, float dpValue) {
		// Adding 0.5 before the int cast rounds to the nearest pixel, e.g. 3dp at density 1.5 is
		// 4.5 + 0.5 = 5.0, which gives 5 and not 4.
		return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static InputStream getAssetInputStream(Context context, String fileName) throws IOException {
		return context.getAssets().open(fileName);
	}

	/** Decodes the stream, sampled down when the picture is at least twice as wide as width. */
	public static Bitmap decodeStream(InputStream in, int width) throws IOException {
		// The stream is read fully into memory because it is decoded twice and cannot be rewound;
		// the caller's stream is closed here.
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] data = new byte[4096];
		int count;
		while ((count = in.read(data)) != -1)
			out.write(data, 0, count);
		in.close();
		byte[] bytes = out.toByteArray();
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		// This bounds-only pass fills opts.outWidth and returns no pixels.
		BitmapFactory.decodeByteArray(bytes, 0, bytes.length, opts);
		opts.inSampleSize = sampleSize(opts, width);
		return BitmapFactory.decodeByteArray(bytes, 0, bytes.length, opts);
	}

	/** Decodes the file, sampled down when the picture is at least twice as wide as width. */
	public static Bitmap decodeFile(String path, int width) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		opts.inSampleSize = sampleSize(opts, width);
		return BitmapFactory.decodeFile(path, opts);
	}

	private static int sampleSize(BitmapFactory.Options opts, int width) {
		// Clearing inJustDecodeBounds here lets the second decode of both callers return real
		// pixels.
		opts.inJustDecodeBounds = false;
		// The ratio of picture width to requested width, never below 1, e.g. 1460 / 730 gives 2
		// and 1000 / 730 gives 1; a width of 0 or less is treated as 1.
		return Math.max(1, opts.outWidth / Math.max(1, width));
	}

	public static Bitmap ZoomBitmap(Bitmap bitmap, int w, int h) {
		return Bitmap.createScaledBitmap(bitmap, w, h, true);
	}

	@SuppressLint("NewApi")
	@SuppressWarnings("deprecation")
	public static void setBackgroundDrawable(Context context, View v, Drawable d) {
		// View.setBackground exists only from Jelly Bean, so older systems take the deprecated
		// call.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			v.setBackgroundDrawable(d);
		} else {
			v.setBackground(d);
		}
	}

	/** Offers the picture to the apps that take images. */
	public static void SharePhoto(String path, Activity activity) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("image/*");
		// A file Uri of the picture goes in EXTRA_STREAM for the receiving app to read.
		intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
		activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share_title)));
	}
}

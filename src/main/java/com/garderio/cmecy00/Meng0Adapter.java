/*
 * Supplies list item views that each show one DataNode's asset image, decoded and scaled to a
 * childWidth square. getView builds a LinearLayout holding one ImageView when no view can be
 * reused, then takes the drawable for that position from dataCache or decodes and caches it.
 * setImages swaps the list and drops the cache, because entries are keyed by position.
 */
package com.garderio.cmecy00;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.garderio.cmecy00.xml.DataNode;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

@SuppressLint("NewApi")
public class Meng0Adapter extends BaseAdapter{
	private Context mContext;
	/**
	 * Defaults used until setChildSize; a new size applies only to item views built afterwards,
	 * and cached drawables keep their old scale.
	 */
	private int childWidth = 344;
	private int childHeight = 240;
	private ArrayList<DataNode> images = new ArrayList<DataNode>();
	private InputStream inputStream=null;
	private Bitmap bitmap = null;
	private Drawable drawable = null;
	@SuppressLint("UseSparseArrays")
	private HashMap<Integer,Drawable> dataCache = new HashMap<Integer,Drawable>();
	
	public Meng0Adapter(Context mContext) {
		this.mContext = mContext;
	}
	public ArrayList<DataNode> getImages() {
		return images;
	}
	public int getCount() {
		return images.size();
	}
	public Object getItem(int position) {
		return images.get(position);
	}
	public long getItemId(int position) {
		return 0;
	}
	public void setImages(ArrayList<DataNode> images) {
		this.images = images;
		// Release every cached drawable, not only the ones below the shrinking size
		for(Drawable cached : dataCache.values()){
			cached.setCallback(null);
		}
		drawable = null;
		dataCache.clear();
		notifyDataSetInvalidated();
	}
	public void setChildSize(int childWidth,int childHeight){
		 this.childWidth = childWidth;
		 this.childHeight = childHeight;
	}
	@SuppressLint("NewApi")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = new LinearLayout(mContext);
			ImageView imageView = new ImageView(mContext);
			imageView.setId(100011);
			// The image is 2 dp shorter than it is wide, inside a childWidth by childHeight cell;
			// the fixed id 100011 lets a reused view find it.
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(childWidth, childWidth-CmecyTools.dip2px(mContext, 2));
			((LinearLayout) convertView).addView(imageView, params);
			convertView.setLayoutParams(new AbsListView.LayoutParams(childWidth, childHeight));
		}
		ImageView imageView = (ImageView) convertView.findViewById(100011);
		drawable = dataCache.get(position);
		if (drawable == null) {
			try {
				System.out.println(position+":"+images.get(position).getLog());
				// Decodes the asset named by getLog; on any exception nothing is cached, so the
				// next getView for this position tries again.
				inputStream = CmecyTools.getAssetInputStream(mContext,images.get(position).getLog());
				bitmap = CmecyTools.decodeStream(inputStream, childWidth);
				drawable =  new BitmapDrawable(mContext.getResources(), CmecyTools.ZoomBitmap(bitmap, childWidth, childWidth));
				dataCache.put(position, drawable);
				CmecyTools.setBackgroundDrawable(mContext,imageView, drawable);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else{
			CmecyTools.setBackgroundDrawable(mContext,imageView, drawable);
		}
		return convertView;
	}
}

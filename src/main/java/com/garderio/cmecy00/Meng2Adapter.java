/*
 * Shows color swatches, one per resource id in colorRes, as backgrounds of small grid cells, with
 * a highlight drawable in the image slot of the selected cell. onClick reports ColorList.color at
 * the tapped position to the onMyItemClick callback and then moves the highlight. pre_pos and
 * viewPos hold that selection between binds and clicks.
 */
package com.garderio.cmecy00;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

@SuppressLint("NewApi")
public class Meng2Adapter extends BaseAdapter implements View.OnClickListener{
	/**
	 * Resource ids, one per swatch. The cell count comes from this array, and ColorList.color is
	 * read with the same positions, so it needs at least as many entries.
	 */
	private int[] colorRes  = new int[]{};
	 private Context context;
	 private int W = 60,H = 55;
	 private View viewPos;
	  private onMyItemClick myClick;
	private int pre_pos = -1;
	public Meng2Adapter(Context mContext,onMyItemClick myClick,int[]colorRes) {
		this.context =mContext;
		this.myClick=myClick;
		this.colorRes=colorRes;
	}
	public void setChildSize(int w, int h) {
		W = w;
		H = h;
	}
	@Override
	public int getCount(){return colorRes.length;}
	@Override
	public Object getItem(int position) {return null;}
	@Override
	public long getItemId(int position) {return position;}
	@Override
	public View getView(int position, View convertView,
			ViewGroup parent) {
		if(convertView==null){
			convertView = new LinearLayout(context);
			ImageView ib = new ImageView(context);
			ib.setScaleType(ImageView.ScaleType.FIT_XY);
			ib.setId(100011);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.FILL_PARENT);
			((LinearLayout) convertView).addView(ib, params);
			convertView.setLayoutParams(new AbsListView.LayoutParams(W, H));
		}
		ImageView ib  = (ImageView)convertView.findViewById(100011);
		// A recycled cell shows the selection only when it holds the selected swatch.
		if(pre_pos == position){
			ib.setImageResource(R.drawable.gird2item_bg);
			// Rebinding the selected position repoints viewPos at the cell that now shows it.
			viewPos = ib;
		}else
			ib.setImageDrawable(null);
		ib.setBackgroundResource(colorRes[position]);
		ib.setTag(position);
		ib.setOnClickListener(this);
		return convertView;
	}

	@Override
	public void onClick(View v) {
			int pos = Integer.parseInt(v.getTag().toString());
			// The callback runs before the highlight moves, with the position passed as the type.
			myClick.onClick(ColorList.color[pos],pos);
			// Relies on viewPos being set whenever pre_pos is above -1, which the lines below and
			// the binding in getView keep true.
			if(pre_pos>-1)((ImageView) viewPos).setImageDrawable(null);
			((ImageView) v).setImageResource(R.drawable.gird2item_bg);
			pre_pos = pos;
			viewPos = v;
		    Log.i("wp==","v2: "+v.getTag().toString());
	}
}

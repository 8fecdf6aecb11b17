package com.garderio.cmecy00.View;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.garderio.cmecy00.R;

/**
 * A button in the top left corner whose tap opens or closes its items, laid out around it on an
 * arc.
 */
public class ArcMenu extends ViewGroup {
	public interface onArcLayoutClick {
		void onClick();
	}

	private final ImageView button;
	private int fromDegrees = 0, toDegrees = 90, stepDegrees = 30;
	private boolean expanded = false;
	private onArcLayoutClick arcClick;

	public ArcMenu(Context context) {
		super(context);
		button = new ImageView(context);
		button.setImageResource(R.drawable.arc_menu);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setExpanded(!expanded);
				if (arcClick != null)
					arcClick.onClick();
			}
		});
		addView(button);
	}

	/**
	 * Item i goes at fromDegrees + i * stepDegrees, no further than toDegrees; 0 is to the right of
	 * the button and 90 below it. stepDegrees is the angle between two items.
	 */
	public void setDegrees(int fromDegrees, int toDegrees, int stepDegrees) {
		this.fromDegrees = fromDegrees;
		this.toDegrees = toDegrees;
		this.stepDegrees = stepDegrees;
		requestLayout();
	}

	public void setOnClick(onArcLayoutClick arcClick) {
		this.arcClick = arcClick;
	}

	public void addItem(View item, final View.OnClickListener listener) {
		item.setVisibility(View.GONE);
		item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onClick(v);
				setExpanded(false);
			}
		});
		addView(item);
	}

	private void setExpanded(boolean expanded) {
		this.expanded = expanded;
		for (int i = 1; i < getChildCount(); i++)
			getChildAt(i).setVisibility(expanded ? View.VISIBLE : View.GONE);
	}

	private int childSize() {
		return Math.min(getMeasuredWidth(), getMeasuredHeight()) / 4;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int spec = MeasureSpec.makeMeasureSpec(childSize(), MeasureSpec.EXACTLY);
		measureChildren(spec, spec);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int size = childSize();
		int radius = Math.min(r - l, b - t) - size;
		button.layout(0, 0, size, size);
		for (int i = 1; i < getChildCount(); i++) {
			double angle = Math.toRadians(Math.min(fromDegrees + (i - 1) * stepDegrees, toDegrees));
			int x = (int) (radius * Math.cos(angle));
			int y = (int) (radius * Math.sin(angle));
			getChildAt(i).layout(x, y, x + size, y + size);
		}
	}
}

/*
 * Dot row driven by an HScrollView through the FlowIndicator callbacks. setSetCountNum sets how
 * many dots there are. onScrolled stores the page and its fractional offset, so the filled dot
 * slides between rings while dragging, and onSwitched snaps the offset back to 0. All sizes derive
 * from a radius of 4 dp.
 */
package com.nordaza.code.activity.practice.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.nordaza.code.widget.HScrollView;

/**
 * The dots under a pager, one a page: the dot of the page shown is filled, the others are rings.
 * The filled dot follows the pages as they are dragged.
 */
public class CircleFlowIndicator extends View implements HScrollView.FlowIndicator {
	private final Paint activePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint inactivePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int count = 0;
	private int current = 0;
	private float offset = 0f;
	private HScrollView viewFlow = null;

	public CircleFlowIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		activePaint.setStyle(Paint.Style.FILL);
		activePaint.setColor(Color.parseColor("#1aa1e6"));
		inactivePaint.setStyle(Paint.Style.STROKE);
		inactivePaint.setStrokeWidth(2);
		inactivePaint.setColor(Color.parseColor("#9e9e9e"));
	}

	public void setSetCountNum(int count) {
		this.count = count;
		// The count sets the measured width, so a layout is requested as well as a redraw.
		requestLayout();
		invalidate();
	}

	public void setViewFlow(HScrollView pager) {
		this.viewFlow = pager;
		invalidate();
	}

	@Override
	public void onScrolled(int position, float positionOffset, int positionOffsetPixels) {
		current = position;
		offset = positionOffset;
		invalidate();
	}

	@Override
	public void onSwitched(View view, int position) {
		current = position;
		offset = 0f;
		invalidate();
	}

	private float radius() {
		return 4 * getResources().getDisplayMetrics().density;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Example: at density 2 the radius is 8 px and the diameter 16 + 2 = 18, so three dots ask
		// for 3 * 18 * 2 = 108 px plus padding.
		int diameter = (int) (radius() * 2) + 2;
		int width = count * diameter * 2 + getPaddingLeft() + getPaddingRight();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(diameter + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (count <= 0) {
			return;
		}
		float r = radius();
		float step = r * 4;
		// Dots sit 4 radii apart and are centred. Example: width 200, radius 8, three dots gives
		// step 32 and left (200 - 64) / 2 = 68, so the rings are at 68, 100 and 132; page 1 at
		// offset 0.5 puts the filled dot at 116.
		float left = (getWidth() - step * (count - 1)) / 2f;
		float y = getHeight() / 2f;
		for (int i = 0; i < count; i++) {
			canvas.drawCircle(left + i * step, y, r, inactivePaint);
		}
		canvas.drawCircle(left + (current + offset) * step, y, r, activePaint);
	}
}

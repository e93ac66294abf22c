/*
 * Supplies spacing for RecyclerView items and can paint dividers. The two-argument constructor
 * loads the theme's list divider and checks the orientation; the one-argument one only reads a
 * margin. drawBottomDividers and drawRightDividers paint the drawable after each visible child,
 * and getItemOffsets pads every item above and below by the margin.
 */
package com.nordaza.code.activity.homework;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.nordaza.ktslib.R;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;
    /**
     * Theme attribute read by the two-argument constructor; index 0 of the resulting TypedArray
     * holds the divider drawable.
     */
    private static final int[] ATTRS = {android.R.attr.listDivider};
    private int orientation;
    private Context context = null;
    /**
     * Pixel size of titlebar_margin_l_r when built from a context alone; it stays 0 with the
     * two-argument constructor, which gives zero offsets.
     */
    private int dividerMargin = 0;
    private Drawable divider;

    public DividerItemDecoration(Context context) {
        this.context = context;
        this.dividerMargin = context.getResources().getDimensionPixelSize(
                R.dimen.titlebar_margin_l_r);
    }

    public DividerItemDecoration(Context context, int orientation) {
        TypedArray typedArray = context.obtainStyledAttributes(ATTRS);
        this.divider = typedArray.getDrawable(0);
        // The TypedArray is recycled right after reading, as Android expects for styled attribute
        // arrays.
        typedArray.recycle();
        setOrientation(orientation);
    }

    public void drawBottomDividers(Canvas c,
            RecyclerView recyclerView) {
        int left = recyclerView.getPaddingLeft();
        // Dividers span the width inside the list's horizontal padding.
        int right = recyclerView.getWidth() - recyclerView.getPaddingRight();
        int childCount = recyclerView.getChildCount();
        for (int i = 0; i < childCount; ++i) {
            View child = recyclerView.getChildAt(i);
            new RecyclerView(recyclerView.getContext());
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
            int bottom = child.getBottom();
            // A divider starts just below the child's bottom margin and is as tall as the
            // drawable's intrinsic height. For example, bottom 200, margin 8 and a 2 px drawable
            // give bounds from 208 to 210.
            int offsetY = bottom + layoutParams.bottomMargin;
            int dividerBottom = offsetY + divider.getIntrinsicHeight();
            divider.setBounds(left, offsetY, right, dividerBottom);
            divider.draw(c);
        }
    }

    public void drawRightDividers(Canvas canvas, RecyclerView recyclerView) {
        int paddingTop = recyclerView.getPaddingTop();
        int maxHeight = recyclerView.getHeight() - recyclerView.getPaddingBottom();
        int childCount = recyclerView.getChildCount();
        for (int k = 0; k < childCount; ++k) {
            View view = recyclerView.getChildAt(k);
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
            int right = view.getRight();
            int offsetX = right + layoutParams.rightMargin;
            int dividerRight = offsetX + divider.getIntrinsicHeight();
            divider.setBounds(offsetX, paddingTop, dividerRight, maxHeight);
            divider.draw(canvas);
        }
    }

    public void setOrientation(int orientation) {
        if ((orientation != HORIZONTAL) && (orientation != VERTICAL)) {
            // Only HORIZONTAL (0) and VERTICAL (1) are accepted.
            throw new IllegalArgumentException("invalid orientation");
        }
        this.orientation = orientation;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView recyclerView) {
        super.onDraw(c, recyclerView);
    }

    @Override
    public void getItemOffsets(Rect outRect, int position, RecyclerView  recyclerView) {
        super.getItemOffsets(outRect, position, recyclerView);
        outRect.set(0, this.dividerMargin, 0, this.dividerMargin);
    }
}

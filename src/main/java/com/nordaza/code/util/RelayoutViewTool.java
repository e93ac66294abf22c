/*
 * Walks a view tree depth-first and scales each view's pixel sizes in place by one factor.
 */
package com.nordaza.code.util;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Scales a layout drawn for the 720px design width to the screen: fixed sizes in the layout
 * params, margins, padding and text sizes of the view and all its descendants are multiplied by
 * the factor. MATCH_PARENT / WRAP_CONTENT stay as they are. Each view must be scaled once only.
 */
public class RelayoutViewTool {

	public static void relayoutViewWithScale(View view, float scale) {
		// A factor of 1 changes nothing, and a factor of 0 or less would collapse or flip sizes,
		// so both leave the tree untouched.
		if (view == null || scale <= 0 || scale == 1f) {
			return;
		}
		scaleView(view, scale);
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				relayoutViewWithScale(group.getChildAt(i), scale);
			}
		}
	}

	private static void scaleView(View view, float scale) {
		ViewGroup.LayoutParams params = view.getLayoutParams();
		if (params != null) {
			// Only positive values are fixed pixel sizes; MATCH_PARENT and WRAP_CONTENT are
			// negative constants and skip this step.
			if (params.width > 0) {
				params.width = scaled(params.width, scale);
			}
			if (params.height > 0) {
				params.height = scaled(params.height, scale);
			}
			if (params instanceof ViewGroup.MarginLayoutParams) {
				ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) params;
				// Each side is rounded on its own, e.g. at 1.5 a 5px margin becomes 7.5 and is
				// rounded to 8.
				margins.setMargins(scaled(margins.leftMargin, scale), scaled(margins.topMargin, scale),
						scaled(margins.rightMargin, scale), scaled(margins.bottomMargin, scale));
			}
			// Setting the params back makes the view request a new layout with the changed values.
			view.setLayoutParams(params);
		}
		view.setPadding(scaled(view.getPaddingLeft(), scale), scaled(view.getPaddingTop(), scale),
				scaled(view.getPaddingRight(), scale), scaled(view.getPaddingBottom(), scale));
		if (view instanceof TextView) {
			TextView textView = (TextView) view;
			// getTextSize is in pixels, so the size is set back in PX units; SP units would apply
			// the font scale again. For example, 20px at 1.5 becomes 30px.
			textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textView.getTextSize() * scale);
		}
	}

	private static int scaled(int value, float scale) {
		return Math.round(value * scale);
	}
}

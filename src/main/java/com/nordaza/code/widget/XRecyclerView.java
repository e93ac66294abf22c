/*
 * A RecyclerView subclass that adds no state or behaviour; only the (Context, AttributeSet)
 * constructor exists, so code that creates it directly must pass an AttributeSet argument.
 */
package com.nordaza.code.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * The RecyclerView the book and homework layouts name; callers set the layout manager, item
 * animator and adapter themselves.
 */
public class XRecyclerView extends RecyclerView {

	public XRecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}

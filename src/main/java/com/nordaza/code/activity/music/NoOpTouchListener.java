/*
 * A touch listener that never consumes events, so the view it is attached to keeps its normal
 * touch handling.
 */
package com.nordaza.code.activity.music;

import android.view.MotionEvent;
import android.view.View;

class NoOpTouchListener
    implements android.view.View.OnTouchListener
{

    final DetailActivity activity;

    NoOpTouchListener(DetailActivity detailactivity)
    {
        super();
        activity = detailactivity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        return false;
    }
}

/*
 * Controls when pull-to-refresh is allowed on the homework list. On each down, move or up touch,
 * it enables the refresh layout only when row 0 is the first visible row and its top edge is at 0,
 * meaning the list is at its very top. It returns false, so the list still receives the touch and
 * scrolls normally.
 */
package com.nordaza.code.activity.homework;

import android.view.MotionEvent;
import android.view.View;

class HomeWorkListTouchListener implements View.OnTouchListener {

    final HomeWorkListAcitvity activity;
    boolean refreshEnabled = false;
    HomeWorkListTouchListener(HomeWorkListAcitvity input) {
        activity = input;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN
                || event.getAction() == MotionEvent.ACTION_UP
                || event.getAction() == MotionEvent.ACTION_MOVE) {
            // With no child rows, the previous flag is kept; it starts as false.
            if (activity.listView != null && activity.listView.getChildCount() > 0) {
                boolean firstItemVisible = (activity.listView
                        .getFirstVisiblePosition() == 0);
                boolean topOfFirstItemVisible = (activity.listView.getChildAt(0)
                        .getTop() == 0);
                refreshEnabled = !(!firstItemVisible || !topOfFirstItemVisible);

            }
            activity.swipeRefresh.setEnabled(refreshEnabled);
        }

        return false;
    }
}

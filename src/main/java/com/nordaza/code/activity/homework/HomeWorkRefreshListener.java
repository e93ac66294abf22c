/*
 * Handles pull-to-refresh. When online, it reloads the user's class state and the homework list
 * without a loading dialog, leaving updateList to stop the spinner; when offline, it stops the
 * spinner at once.
 */
package com.nordaza.code.activity.homework;

import android.support.v4.widget.SwipeRefreshLayout;

import com.nordaza.code.base.BaseActivity;

class HomeWorkRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    final HomeWorkListAcitvity activity;

    HomeWorkRefreshListener(HomeWorkListAcitvity input) {
        activity = input;
    }

    @Override
    public void onRefresh() {
        activity.swipeRefresh.setRefreshing(true);
        if (BaseActivity.isNetworkAvailable(activity)) {
            activity.loadUserMsg();
            activity.loadHomeWorkData(false);
        } else {
            activity.swipeRefresh.setRefreshing(false);
        }
    }
}

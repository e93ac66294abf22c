/*
 * Swipe-to-refresh handler for the book list that keeps the spinner showing, then reloads through
 * loadFromNetwork(false); the retry button passes true instead.
 */
package com.nordaza.code.activity.newread;

import android.support.v4.widget.SwipeRefreshLayout;

class BookListRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final NewReadBookListActivity activity;

    BookListRefreshListener(NewReadBookListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.refreshLayout.setRefreshing(true);
        activity.loadFromNetwork(false);
    }
}

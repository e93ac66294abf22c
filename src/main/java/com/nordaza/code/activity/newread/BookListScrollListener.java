/*
 * Scroll listener built with a NewReadBookListActivity whose two overrides only call the
 * RecyclerView.OnScrollListener defaults, so a scroll or a scroll-state change calls nothing on
 * the activity.
 */
package com.nordaza.code.activity.newread;

import android.support.v7.widget.RecyclerView;

class BookListScrollListener extends RecyclerView.OnScrollListener {
    final NewReadBookListActivity activity;

    BookListScrollListener(NewReadBookListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
    }
}

/*
 * Retry button handler that reloads the book list by calling loadFromNetwork(true), unlike
 * swipe-to-refresh, which passes false.
 */
package com.nordaza.code.activity.newread;

import android.view.View;

class BookListRetryClickListener implements View.OnClickListener {
    final NewReadBookListActivity activity;

    BookListRetryClickListener(NewReadBookListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.loadFromNetwork(true);
    }
}

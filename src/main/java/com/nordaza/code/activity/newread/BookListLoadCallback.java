/*
 * Hands a book-list reply's status and body to NewReadBookListActivity.handleResponse, reading
 * activityType from the activity when the reply arrives rather than when the request was sent.
 */
package com.nordaza.code.activity.newread;

import com.android.volley.ext.RequestInfo;

class BookListLoadCallback extends RequestInfo.NetRequestCallback {
    final NewReadBookListActivity activity;

    BookListLoadCallback(NewReadBookListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void requestSuccess(Exception error, int statusCode,
                               String response, boolean isChache) {
        activity.handleResponse(statusCode, response, activity.activityType);
    }
}

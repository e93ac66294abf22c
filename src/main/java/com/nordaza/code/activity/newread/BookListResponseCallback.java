/*
 * Routes a book-list reply into NewReadBookListActivity.handleResponse with the activity's current
 * activityType; the exception and cache flag are not passed on, so handleResponse sees only status
 * and body.
 */
package com.nordaza.code.activity.newread;

import com.android.volley.ext.RequestInfo;

class BookListResponseCallback extends RequestInfo.NetRequestCallback {
    final NewReadBookListActivity activity;

    BookListResponseCallback(NewReadBookListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void requestSuccess(Exception error, int statusCode, String response, boolean isChache) {
        activity.handleResponse(statusCode, response, activity.activityType);
    }
}

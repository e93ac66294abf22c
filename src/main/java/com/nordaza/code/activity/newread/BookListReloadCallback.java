/*
 * Reload callback that routes the reply's status code and body into
 * NewReadBookListActivity.handleResponse, the same path the load and response callbacks use, with
 * the activity's current activityType.
 */
package com.nordaza.code.activity.newread;

import com.android.volley.ext.RequestInfo;

class BookListReloadCallback extends RequestInfo.NetRequestCallback {
    final NewReadBookListActivity activity;

    BookListReloadCallback(NewReadBookListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void requestSuccess(Exception error, int statusCode,
                               String response, boolean isChache) {
        activity.handleResponse(statusCode, response, activity.activityType);
    }
}

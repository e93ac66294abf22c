/*
 * Passes the load request's status code and body to StudyActivity.handleCountResponse. The error
 * and the cache flag are not forwarded.
 */
package com.nordaza.code.activity;

import com.android.volley.ext.RequestInfo;

class StudyLoadCallback extends RequestInfo.NetRequestCallback {

    final StudyActivity studyActivity;

    StudyLoadCallback(final StudyActivity studyActivity) {
        this.studyActivity = studyActivity;
    }

    @Override
    public void requestSuccess(Exception error, int statusCode, String datas, boolean isCachedData) {
        studyActivity.handleCountResponse(statusCode, datas);
    }
}

/*
 * Passes the retry request's status code and body to StudyActivity.handleReadCountResponse, as
 * StudyRefreshCallback does. The error and cache flag are dropped.
 */
package com.nordaza.code.activity;

import com.android.volley.ext.RequestInfo;

class StudyRetryCallback extends RequestInfo.NetRequestCallback {

    final StudyActivity studyActivity;

    StudyRetryCallback(final StudyActivity studyActivity) {
        this.studyActivity = studyActivity;
    }

    @Override
    public void requestSuccess(Exception error, int statusCode, String datas, boolean isCachedData) {
        studyActivity.handleReadCountResponse(statusCode, datas);
    }
}

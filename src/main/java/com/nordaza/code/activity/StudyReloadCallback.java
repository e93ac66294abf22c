/*
 * Passes the reload request's status code and body to StudyActivity.handleCountResponse, the same
 * handler StudyLoadCallback uses. The error and cache flag are dropped.
 */
package com.nordaza.code.activity;

import com.android.volley.ext.RequestInfo;

class StudyReloadCallback extends RequestInfo.NetRequestCallback {

    final StudyActivity studyActivity;

    StudyReloadCallback(final StudyActivity studyActivity) {
        this.studyActivity = studyActivity;
    }

    @Override
    public void requestSuccess(Exception error, int statusCode, String datas, boolean isCachedData) {
        studyActivity.handleCountResponse(statusCode, datas);
    }
}

/*
 * Passes the homework content reply to parseHomeWorkJson when the status is 200 and the body holds
 * type_content; otherwise a failure toast appears.
 */
package com.nordaza.code.activity.homework;

import com.android.volley.ext.RequestInfo;
import com.nordaza.code.util.ToastUtil;

import org.apache.http.HttpStatus;

class HomeWorkContentCallback extends RequestInfo.NetRequestCallback {
    final HomeWorkActivity activity;

    HomeWorkContentCallback(HomeWorkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void requestSuccess(Exception e, int statusCode, String response, boolean isCacheData) {
        // A response without homework content counts as a failure
        if ((response.indexOf("type_content") <= -1 ? 201 : statusCode) == HttpStatus.SC_OK) {
            this.activity.parseHomeWorkJson(response);
        } else {
            ToastUtil.toast("获取作业失败，请稍候重试!");
        }
    }
}

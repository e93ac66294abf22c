/*
 * Request callback whose success handler does nothing, so any reply is dropped.
 */
package com.nordaza.code.base;

import com.android.volley.ext.RequestInfo;

final class EmptyNetRequestCallback extends RequestInfo.NetRequestCallback {
    EmptyNetRequestCallback() {
    }

    public void requestSuccess(Exception e, int statusCode, String data, boolean expire) {
    }
}

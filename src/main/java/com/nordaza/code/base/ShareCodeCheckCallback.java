package com.nordaza.code.base;

import com.android.volley.ext.RequestInfo;
import com.nordaza.code.activity.shareandlogin.ShareManager;
import com.nordaza.code.model.entity.DataArray;
import com.nordaza.code.util.CheckUtil;
import com.nordaza.code.util.ModelParser;

import java.net.HttpURLConnection;

/**
 * Clears ShareManager.isSharing only on HTTP 200 with a parsed body whose CheckCode() passes. Any
 * other reply leaves the flag as it was.
 */
final class ShareCodeCheckCallback extends RequestInfo.NetRequestCallback {
    @Override
    public void requestSuccess(Exception ex, int responseCode, String data, boolean fromCache) {
        if (responseCode == HttpURLConnection.HTTP_OK) {
            DataArray reply = ModelParser.parseModel(data, DataArray.class);
            if (!CheckUtil.isEmpty(reply) && reply.CheckCode()) {
                ShareManager.isSharing = false;
            }
        }
    }
}

/*
 * Handles the reply to a share-info request made for a BaseActivity. On HTTP 200 it parses the
 * body into a ListenShareEntity and, when CheckCode passes and the data has a non-empty id, stores
 * that data in activity.shareInfo. Only shareType 2 then starts the share at once; other types
 * just store it.
 */
package com.nordaza.code.base;

import android.util.Log;

import com.android.volley.ext.RequestInfo;
import com.nordaza.code.model.BookDB.NetBookModel;
import com.nordaza.code.model.entity.BannerEntity;
import com.nordaza.code.util.CheckUtil;
import com.nordaza.code.util.ModelParser;

import java.net.HttpURLConnection;

class ShareInfoCallback extends RequestInfo.NetRequestCallback {
    final BaseActivity activity;
    final int shareType;
    final String extraData;

    ShareInfoCallback(BaseActivity activity, int shareType, String extraData) {
        this.activity = activity;
        this.shareType = shareType;
        this.extraData = extraData;
    }

    @Override
    public void requestSuccess(Exception ex, int responseCode, String data, boolean fromCache) {
        if (responseCode == HttpURLConnection.HTTP_OK) {
            BannerEntity.ListenShareEntity shareEntity = ModelParser.parseModel(data,
                    BannerEntity.ListenShareEntity.class);

            if (!CheckUtil.isEmpty(shareEntity) && shareEntity.CheckCode() && !CheckUtil.isEmpty(shareEntity.data)) {
                // Data with an empty id falls through silently: nothing is stored and, unlike the
                // other failure paths, nothing is logged.
                if (!CheckUtil.isEmpty(shareEntity.data.getId())) {

                    activity.shareInfo = shareEntity.data;

                    if (shareType == 2) {
                        // extraData passes through unchanged, and the book id is
                        // NetBookModel.getBookId() as text.
                        activity.startShare(shareType, activity.shareInfo,
                                String.valueOf(NetBookModel
                                        .getBookId()), extraData, 2,
                                "-1");
                    }

                }
            } else {
                Log.i("info", "数据访问失败");
            }
        } else {
            Log.i("info", "分享信息获取失败错误码:" + responseCode);
        }
    }
}

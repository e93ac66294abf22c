/*
 * Handles the reply to a share-info request for the book read in a BaseNewReadActivity: a 200
 * reply is parsed into a share entity, stored on the activity and shown in the share dialog, and
 * every other outcome ends in a toast.
 */
package com.nordaza.code.activity.newread;

import com.android.volley.ext.RequestInfo;
import com.nordaza.code.base.BaseActivity;
import com.nordaza.code.model.BookDB.NetBookModel;
import com.nordaza.code.model.entity.BannerEntity;
import com.nordaza.code.util.CheckUtil;
import com.nordaza.code.util.ModelParser;
import com.nordaza.code.util.ToastUtil;

import org.apache.http.HttpStatus;

class BaseReadShareInfoCallback extends RequestInfo.NetRequestCallback {
    final BaseNewReadActivity activity;

    BaseReadShareInfoCallback(BaseNewReadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void requestSuccess(Exception error, int statusCode,
                               String response, boolean isChache) {
        // Only status 200 is parsed; the error argument and cache flag are not consulted, so any
        // other code goes straight to the toast that appends it.
        if (statusCode == HttpStatus.SC_OK) {
            BannerEntity.ListenShareEntity shareModel = ModelParser.parseModel(response,
                    BannerEntity.ListenShareEntity.class);
            if (!CheckUtil.isEmpty(shareModel) && shareModel.CheckCode()
                    && !CheckUtil.isEmpty(shareModel.data)) {
                if (CheckUtil.isEmpty(shareModel.data.getId())) {
                    ToastUtil.toast("该本书没有分享信息!");
                } else {
                    // The entity is kept on the activity, and the dialog is handed that same field
                    // together with the current book id as a string.
                    activity.shareEntity = shareModel.data;
                    BaseActivity.showShareDialog(activity, activity.shareEntity,
                            NetBookModel.getBookId() + "", 2,
                            "-1");
                }
            } else {
                ToastUtil.toast("info 数据访问失败");
            }
        } else {
            ToastUtil.toast("info 分享信息获取失败错误码:" + statusCode);
        }
    }
}

/*
 * Turns the share-info reply into either the share dialog or a toast. A valid entity with an id is
 * stored on the end screen and shown. A missing id, a failed parse or CheckCode, or a non-200
 * status each produce their own message.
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

class ShareDataRequestCallback extends RequestInfo.NetRequestCallback {

    final ReadEndActivity activity;

    ShareDataRequestCallback(ReadEndActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void requestSuccess(Exception error, int statusCode, String response, boolean isCache) {
        if (statusCode == HttpStatus.SC_OK) {
            BannerEntity.ListenShareEntity bookShareEntity = ModelParser.parseModel(response, BannerEntity.ListenShareEntity.class);
            if (!CheckUtil.isEmpty(bookShareEntity) && bookShareEntity.CheckCode()
                    && !CheckUtil.isEmpty(bookShareEntity.data)) {
                if (CheckUtil.isEmpty(bookShareEntity.data.getId())) {
                    ToastUtil.toast("该本书没有分享信息!");
                } else {
                    activity.shareEntity = bookShareEntity.data;
                    // The book id given to the dialog is read from NetBookModel.getBookId(), not
                    // from the book whose share data was requested.
                    BaseActivity.showShareDialog(activity,
                            activity.shareEntity,
                            String.valueOf(NetBookModel.getBookId()),
                            2, "-1");
                }
            } else {
                ToastUtil.toast("info 数据访问失败");
            }
        } else {
            // The status code is appended to the message; for example, a 500 reply shows a toast
            // ending in 500.
            ToastUtil.toast("info 分享信息获取失败错误码:" + statusCode);
        }
    }
}

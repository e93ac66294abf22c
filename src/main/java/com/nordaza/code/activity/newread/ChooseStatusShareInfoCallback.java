/*
 * Handles the share-info reply for the book shown in ChooseStatusActivity: a 200 reply that parses
 * and passes the model's code check either toasts a no-share message when the data id is empty, or
 * stores the data on the activity and opens the share dialog.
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

class ChooseStatusShareInfoCallback extends RequestInfo.NetRequestCallback {
    final ChooseStatusActivity activity;

    ChooseStatusShareInfoCallback(ChooseStatusActivity activity) {
        this.activity = activity;
    }

    @Override
    public void requestSuccess(Exception error, int statusCode,
                               String response, boolean isChache) {
        //返回的信息处理
        if (statusCode == HttpStatus.SC_OK) {
            BannerEntity.ListenShareEntity shareModel = ModelParser.parseModel(response, BannerEntity.ListenShareEntity.class);
            // All three checks must hold before data is touched; an empty model, a failed
            // CheckCode or empty data all end in the same failure toast.
            if (!CheckUtil.isEmpty(shareModel) && shareModel.CheckCode() && !CheckUtil.isEmpty(shareModel.data)) {
                if (CheckUtil.isEmpty(shareModel.data.getId())) {
                    ToastUtil.toast("该本书没有分享信息!");
                } else {
                    activity.shareEntity = shareModel.data;
                    BaseActivity.showShareDialog(activity, activity.shareEntity, NetBookModel.getBookId() + "", 2, "-1");
                }
            } else {
                ToastUtil.toast("info 数据访问失败");
            }
        } else {
            ToastUtil.toast("info 分享信息获取失败错误码:" + statusCode);
        }
    }
}

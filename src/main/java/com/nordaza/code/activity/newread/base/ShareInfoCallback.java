/*
 * Handles the reply to a share-info request for the current book. A 200 reply is parsed into a
 * share entity; if it passes its code check and carries data with an id, that data is stored on
 * the activity and the share dialog opens. Every other outcome only shows a toast.
 */
package com.nordaza.code.activity.newread.base;

import com.android.volley.ext.RequestInfo;
import com.nordaza.code.base.BaseActivity;
import com.nordaza.code.model.BookDB.NetBookModel;
import com.nordaza.code.model.entity.BannerEntity;
import com.nordaza.code.util.CheckUtil;
import com.nordaza.code.util.ModelParser;
import com.nordaza.code.util.ToastUtil;

import org.apache.http.HttpStatus;

class ShareInfoCallback extends RequestInfo.NetRequestCallback
{
    final LibraryBaseNewReadActivity activity;

    ShareInfoCallback(LibraryBaseNewReadActivity libraryBaseNewReadActivity)
    {
        activity = libraryBaseNewReadActivity;
    }

    @Override public void requestSuccess(Exception ex, int statusCode, String response, boolean isCache)
    {
        if (statusCode == HttpStatus.SC_OK)
        {
            BannerEntity.ListenShareEntity listenShareEntity = ModelParser.parseModel(response, BannerEntity.ListenShareEntity.class);
            // Three checks in order: the parse result exists, the server code is accepted, and
            // data is present. Failing any of them gives the generic data-access toast, not the
            // no-share toast.
            if (!CheckUtil.isEmpty(listenShareEntity) && listenShareEntity.CheckCode() && !CheckUtil.isEmpty(listenShareEntity.data))
            {
                if (CheckUtil.isEmpty(listenShareEntity.data.getId()))
                {
                    ToastUtil.toast("该本书没有分享信息!");
                }
                else
                {
                    // Stored first because the dialog is given activity.shareInfo, so the activity
                    // and the dialog refer to the same object.
                    activity.shareInfo = listenShareEntity.data;
                    BaseActivity.showShareDialog(activity, activity.shareInfo, String.valueOf(NetBookModel.getBookId()), 2, "-1");
                }
            }
            else
            {
                ToastUtil.toast("info 数据访问失败");
            }
        }
        else
        {
            ToastUtil.toast("info 分享信息获取失败错误码:" + statusCode);
        }
    }
}

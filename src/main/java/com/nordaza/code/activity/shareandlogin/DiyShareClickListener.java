/*
 * Builds a fixed share message with the app name as title and site, one URL for all three link
 * fields and no image. It then passes the message to ShareManager with a result listener.
 */
package com.nordaza.code.activity.shareandlogin;

import android.view.View;

import com.nordaza.code.model.entity.ShareEntity;
import com.nordaza.ktslib.R;

/**
 * Shares a message through the one-tap share with the user's pick of platform.
 */
class DiyShareClickListener implements View.OnClickListener {
    final WeiXinShareActivity activity;

    DiyShareClickListener(WeiXinShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ShareEntity entity = new ShareEntity();
        entity.title = activity.getString(R.string.app_name);
        entity.text = "小学英语 同步听说";
        entity.url = "http://www.app-home.example/";
        entity.titleUrl = entity.url;
        entity.siteUrl = entity.url;
        entity.site = activity.getString(R.string.app_name);
        ShareManager.getInstance().shareEntity(activity, entity, new WeixinShareResultListener());
    }
}

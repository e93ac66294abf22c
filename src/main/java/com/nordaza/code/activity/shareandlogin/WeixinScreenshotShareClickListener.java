/*
 * Captures the screen to ktsImages/screenshot.png and shares only that picture with a title.
 */
package com.nordaza.code.activity.shareandlogin;

import android.view.View;

import com.nordaza.code.model.entity.ShareEntity;
import com.nordaza.code.util.CheckUtil;
import com.nordaza.code.util.ToastUtil;

/**
 * Shares a picture of the screen.
 */
class WeixinScreenshotShareClickListener implements View.OnClickListener {
    final WeiXinShareActivity activity;

    WeixinScreenshotShareClickListener(WeiXinShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The fixed name means each capture replaces the one before it.
        String path = ShareImageHelper.saveScreenshot(activity, "screenshot");
        // An empty path means the capture failed, so nothing is shared.
        if (CheckUtil.isEmpty(path)) {
            ToastUtil.toast("截屏失败");
            return;
        }
        ShareEntity entity = new ShareEntity();
        entity.title = "截屏分享";
        entity.imagePath = path;
        ShareManager.getInstance().shareEntity(activity, entity, new WeixinShareResultListener());
    }
}

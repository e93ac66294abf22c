/*
 * Turns each way a share can end into a toast on the share test screen. Cancel, error and success
 * each clear ShareManager.isSharing before the toast, so whichever callback runs, the flag is left
 * false.
 */
package com.nordaza.code.activity.shareandlogin;

import cn.sharesdk.framework.Platform;

import com.nordaza.code.util.ToastUtil;

import java.util.HashMap;

/**
 * Tells the user how a share from the share test screen ended.
 */
class WeixinShareResultListener implements ShareManager.ShareActionListener {
    @Override
    public void onCancel(Platform platform, int action) {
        ShareManager.isSharing = false;
        ToastUtil.toast("取消分享");
    }

    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
        ShareManager.isSharing = false;
        ToastUtil.toast("分享失败");
    }

    @Override
    public void onComplete(Platform platform, HashMap<String, Object> hashMap) {
        ShareManager.isSharing = false;
        ToastUtil.toast("分享成功");
    }
}

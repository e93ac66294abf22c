/*
 * Unlike the WeChat listeners it keeps no activity. It asks the dialog for its owner on each tap,
 * then dismisses the dialog.
 */
package com.nordaza.code.activity.shareandlogin;

import android.view.View;

/**
 * Bottom share dialog: shares to Qzone from the screen that owns the dialog, then closes it.
 */
class ShareQzoneClickListener implements View.OnClickListener {
    final ShareManager shareManager;

    ShareQzoneClickListener(ShareManager shareManager) {
        this.shareManager = shareManager;
    }

    @Override
    public void onClick(View v) {
        shareManager.shareToQzone(shareManager.dialog.getOwnerActivity());
        shareManager.dialog.dismiss();
    }
}

/*
 * Dialog listener that starts the APK download from the URL the check stored.
 */
package com.nordaza.code.update;

import com.nordaza.code.service.apkautoupdate.ApkInstaller;
import com.nordaza.code.util.CheckUtil;
import com.nordaza.code.widget.DialogManager;

class UpdateDialogListener implements DialogManager.HintActionListener {
    final UpdateCheckCallback parent;

    UpdateDialogListener(UpdateCheckCallback callback) {
        this.parent = callback;
    }

    @Override
    public void onConfirm() {
        // Nothing happens if the stored URL is empty; cancelling also does nothing.
        if (!CheckUtil.isEmpty(this.parent.checker.downloadUrl)) {
            ApkInstaller.startDownload(this.parent.context, this.parent.checker.downloadUrl);
        }
    }

    @Override
    public void onCancel() {
    }
}

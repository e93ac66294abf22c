/*
 * Dismisses the dialog that ShareManager holds, so the manager must have built that dialog before
 * this listener runs.
 */
package com.nordaza.code.activity.shareandlogin;

import android.view.View;

/**
 * Closes the music share dialog without sharing.
 */
class MusicShareCloseClickListener implements View.OnClickListener {
    final ShareManager shareManager;

    MusicShareCloseClickListener(ShareManager shareManager) {
        this.shareManager = shareManager;
    }

    @Override
    public void onClick(View v) {
        shareManager.dialog.dismiss();
    }
}

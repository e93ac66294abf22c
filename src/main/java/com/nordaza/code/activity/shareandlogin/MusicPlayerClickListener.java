/*
 * Hands the tap straight to ShareManager, which shows the music share dialog for this activity.
 */
package com.nordaza.code.activity.shareandlogin;

import android.view.View;

/**
 * Opens (or closes) the music share dialog.
 */
class MusicPlayerClickListener implements View.OnClickListener {
    final WeiXinShareActivity activity;

    MusicPlayerClickListener(WeiXinShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ShareManager.getInstance().showMusicShareDialog(activity);
    }
}

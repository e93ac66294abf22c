/*
 * Key listener that showDefaultDialog attaches to its dialog: the back key closes the manager's
 * current dialog and is consumed by returning true, while any other key returns false so the
 * dialog handles it normally.
 */
package com.nordaza.code.widget;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.KeyEvent;

import com.nordaza.code.activity.newread.ReadBookActivity;

class ActivityKeyListener implements DialogInterface.OnKeyListener {
    final DialogManager dialogManager;
    final Activity activity;
    final DialogManager.ClickCallback callback;

    ActivityKeyListener(DialogManager dialogManager, Activity activity, DialogManager.ClickCallback callback) {
        this.dialogManager = dialogManager;
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Only a ReadBookActivity host also gets clickOk("0") on back; in other hosts the
            // dialog closes without calling the callback.
            if (activity instanceof ReadBookActivity) {
                if (callback != null) {
                    callback.clickOk("0");
                }
            }
            dialogManager.dismissCurrentDialog(true);
        } else {
            return false;
        }
        return true;
    }
}

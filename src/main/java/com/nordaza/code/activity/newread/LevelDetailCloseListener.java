/*
 * Closes the level detail screen on click, first handing -1 to setBackResult so that the caller
 * receives that code.
 */
package com.nordaza.code.activity.newread;

import android.view.View;

class LevelDetailCloseListener implements View.OnClickListener {
    final NewReadLevelDetailActivity activity;

    LevelDetailCloseListener(NewReadLevelDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.setBackResult(-1);
        activity.finish();
    }
}

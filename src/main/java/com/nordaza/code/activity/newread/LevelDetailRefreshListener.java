/*
 * On click, asks the level detail activity to reload its data by calling refreshDetail with true.
 */
package com.nordaza.code.activity.newread;

import android.view.View;

class LevelDetailRefreshListener implements View.OnClickListener {
    final NewReadLevelDetailActivity activity;

    LevelDetailRefreshListener(NewReadLevelDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.refreshDetail(true);
    }
}

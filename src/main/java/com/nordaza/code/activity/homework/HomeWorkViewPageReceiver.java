/*
 * Starts the homework screen's progressThread when a broadcast arrives whose VIEW_PAGE_ACTION
 * extra is 0 or absent, since a missing extra defaults to 0.
 */
package com.nordaza.code.activity.homework;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class HomeWorkViewPageReceiver extends BroadcastReceiver {
    final HomeWorkActivity activity;

    HomeWorkViewPageReceiver(HomeWorkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        int i = intent.getIntExtra(HomeWorkActivity.VIEW_PAGE_ACTION, 0);
        if (i == 0)
            this.activity.progressThread.start();
    }
}

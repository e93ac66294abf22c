/*
 * On the UI thread, jumps the homework screen to the stored chosen item and sub item, then closes
 * the network progress bar.
 */
package com.nordaza.code.activity.homework;

import com.nordaza.code.net.NetRequest;

class UiUpdateRunnable implements Runnable {
    final DelayedUiThread thread;

    UiUpdateRunnable(DelayedUiThread thread) {
        this.thread = thread;
    }

    @Override
    public void run() {
        this.thread.activity.jumpToItem(this.thread.activity.homeWork.chooseItem, this.thread.activity.homeWork.chooseSubItem);
        NetRequest.getInstance().closeProgressBar(true);
    }
}

/*
 * Waits 800 ms off the main thread, then runs UiUpdateRunnable on the UI thread; any exception,
 * including interruption, silently skips the update.
 */
package com.nordaza.code.activity.homework;

class DelayedUiThread extends Thread  {
    final HomeWorkActivity activity;

    DelayedUiThread(HomeWorkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(800L);
            this.activity.runOnUiThread(new UiUpdateRunnable(this));
        } catch (Exception e) {
        }
    }
}

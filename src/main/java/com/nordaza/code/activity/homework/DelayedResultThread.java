/*
 * Waits 1500 ms on its own thread, then sends message 1 on success or 2 on failure to the answer
 * sheet's handler. If the sleep is interrupted, no message is sent.
 */
package com.nordaza.code.activity.homework;

class DelayedResultThread extends Thread {
    final AnswerSheetActivity activity;
    final boolean success;

    DelayedResultThread(AnswerSheetActivity activity, boolean success) {
        this.activity = activity;
        this.success = success;
    }

    @Override
    public void run() {
        try {
            sleep(1500L);
            if (this.success) {
                this.activity.handler.sendMessage(this.activity.handler.obtainMessage(1));
            } else {
                this.activity.handler.sendMessage(this.activity.handler.obtainMessage(2));
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        super.run();
    }
}

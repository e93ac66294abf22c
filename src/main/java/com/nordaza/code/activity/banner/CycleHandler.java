/*
 * Handler on the creating thread's looper that ImageCycleView uses to post and cancel its delayed
 * auto-scroll task.
 */
package com.nordaza.code.activity.banner;

import android.os.Handler;
import android.os.Message;

class CycleHandler extends Handler {
    final ImageCycleView view;

    CycleHandler(ImageCycleView imageCycleView) {
        super();
        this.view = imageCycleView;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
    }
}

/*
 * Handler that asks the person screen to show an install hint for its wxShareChannel when it
 * receives message what 1; other message codes are ignored.
 */
package com.nordaza.code.activity.service;

import android.os.Handler;
import android.os.Message;

class CurrentPersonHandler extends Handler
{

    final CurrentPersonActivity activity;

    /**
     * The no-argument Handler constructor binds to the looper of the constructing thread, so
     * messages are handled there.
     */
    CurrentPersonHandler(CurrentPersonActivity currentpersonactivity)
    {
        super();
        activity = currentpersonactivity;
    }

    public void handleMessage(Message message)
    {
        super.handleMessage(message);
        if(message.what == 1)
        {
            activity.showInstallHint(activity, "\u8BF7\u5B89\u88C5\u5FAE\u4FE1\u5BA2\u6237\u7AEF", activity.wxShareChannel);
        }
    }
}

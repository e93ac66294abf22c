/*
 * Reacts to a missing-timeline report from the login flow by posting message 1 to the activity's
 * handler, which then shows the install hint on that handler's thread.
 */
package com.nordaza.code.activity.service;

import com.nordaza.code.activity.user.BaseOtherLoginActivity;

class CurrentPersonLoginCallback
    implements BaseOtherLoginActivity.OnTimelineMissingListener
{

    final CurrentPersonActivity activity;

    CurrentPersonLoginCallback(CurrentPersonActivity currentpersonactivity)
    {
        super();
        activity = currentpersonactivity;
    }

    @Override
    public void onTimelineMissing()
    {
        activity.handler.sendMessage(activity.handler.obtainMessage(1));
    }
}

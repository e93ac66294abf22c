/*
 * Broadcast receiver that reads an upload status extra and runs a success or a failure runnable on
 * the person screen's UI thread. Both runnables dismiss the progress dialog and show a toast.
 */
package com.nordaza.code.activity.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class CurrentPersonUploadReceiver extends BroadcastReceiver
{

    final CurrentPersonActivity activity;

    CurrentPersonUploadReceiver(CurrentPersonActivity currentpersonactivity)
    {
        super();
        activity = currentpersonactivity;
    }

    public void onReceive(Context context, Intent intent)
    {
        // A missing extra defaults to 0 and is treated as success. Statuses other than 0 and 1
        // leave the dialog showing.
        switch(intent.getIntExtra("STUDY_BOOK_SCORE_UPDATE_STATUS", 0))
        {
        case 0:
            activity.runOnUiThread(new UploadSuccessRunnable(this));
            break;

        case 1:
            activity.runOnUiThread(new UploadFailRunnable(this));
            break;

        default:
            break;
        }
    }
}

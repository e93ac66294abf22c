/*
 * Click handler that closes the person screen by finishing the activity it was constructed with.
 */
package com.nordaza.code.activity.service;

import android.view.View;

class CurrentPersonCloseClickListener
    implements android.view.View.OnClickListener
{

    final CurrentPersonActivity activity;

    CurrentPersonCloseClickListener(CurrentPersonActivity currentpersonactivity)
    {
        super();
        activity = currentpersonactivity;
    }

    public void onClick(View view)
    {
        activity.finish();
    }
}

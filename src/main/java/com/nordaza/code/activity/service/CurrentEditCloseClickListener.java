/*
 * Click handler that closes the edit screen by finishing its activity, without saving anything.
 */
package com.nordaza.code.activity.service;

import android.view.View;

class CurrentEditCloseClickListener
    implements android.view.View.OnClickListener
{

    final CurrentEditActivity activity;

    CurrentEditCloseClickListener(CurrentEditActivity currenteditactivity)
    {
        super();
        activity = currenteditactivity;
    }

    public void onClick(View view)
    {
        activity.finish();
    }
}

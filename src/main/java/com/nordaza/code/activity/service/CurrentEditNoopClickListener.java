/*
 * Click handler that keeps a reference to the edit activity and ignores every click it receives.
 */
package com.nordaza.code.activity.service;

import android.view.View;

class CurrentEditNoopClickListener
    implements android.view.View.OnClickListener
{

    final CurrentEditActivity activity;

    CurrentEditNoopClickListener(CurrentEditActivity currenteditactivity)
    {
        super();
        activity = currenteditactivity;
    }

    public void onClick(View view)
    {
    }
}

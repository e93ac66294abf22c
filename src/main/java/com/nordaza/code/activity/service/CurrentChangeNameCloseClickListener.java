/*
 * Click handler that closes the name-change screen by finishing the activity it was built with;
 * nothing typed into the name field is submitted.
 */
package com.nordaza.code.activity.service;

import android.view.View;

class CurrentChangeNameCloseClickListener
    implements android.view.View.OnClickListener
{

    final CurrentChangeNameActivity activity;

    CurrentChangeNameCloseClickListener(CurrentChangeNameActivity currentchangenameactivity)
    {
        super();
        activity = currentchangenameactivity;
    }

    public void onClick(View view)
    {
        activity.finish();
    }
}

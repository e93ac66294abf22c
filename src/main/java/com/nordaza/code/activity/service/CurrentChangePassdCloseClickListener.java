/*
 * Click handler that closes the password-change screen by finishing its activity; nothing typed
 * into the password fields is submitted.
 */
package com.nordaza.code.activity.service;

import android.view.View;

class CurrentChangePassdCloseClickListener
    implements android.view.View.OnClickListener
{

    final CurrentChangePassdActivity activity;

    CurrentChangePassdCloseClickListener(CurrentChangePassdActivity currentchangepassdactivity)
    {
        super();
        activity = currentchangepassdactivity;
    }

    public void onClick(View view)
    {
        activity.finish();
    }
}

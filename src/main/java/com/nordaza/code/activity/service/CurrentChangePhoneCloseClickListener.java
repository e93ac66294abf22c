/*
 * Click handler that closes the phone-change screen by finishing its activity; the entered number
 * is not submitted.
 */
package com.nordaza.code.activity.service;

import android.view.View;

class CurrentChangePhoneCloseClickListener
    implements android.view.View.OnClickListener
{

    final CurrentChangePhoneActivity activity;

    CurrentChangePhoneCloseClickListener(CurrentChangePhoneActivity currentchangephoneactivity)
    {
        super();
        activity = currentchangephoneactivity;
    }

    public void onClick(View view)
    {
        activity.finish();
    }
}

/*
 * Click handler that holds the help activity but does nothing when clicked.
 */
package com.nordaza.code.activity.service;

import android.view.View;

class UmengHelpNoopClickListener
    implements android.view.View.OnClickListener
{

    final UmengHelpActivity activity;

    UmengHelpNoopClickListener(UmengHelpActivity umenghelpactivity)
    {
        super();
        activity = umenghelpactivity;
    }

    public void onClick(View view)
    {
    }
}

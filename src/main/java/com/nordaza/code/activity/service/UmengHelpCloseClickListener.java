/*
 * Click handler that closes the help screen by finishing the activity it holds.
 */
package com.nordaza.code.activity.service;

import android.view.View;

class UmengHelpCloseClickListener
    implements android.view.View.OnClickListener
{

    final UmengHelpActivity activity;

    UmengHelpCloseClickListener(UmengHelpActivity umenghelpactivity)
    {
        super();
        activity = umenghelpactivity;
    }

    public void onClick(View view)
    {
        activity.finish();
    }
}

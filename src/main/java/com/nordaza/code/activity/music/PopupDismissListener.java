/*
 * When the popup closes, the activity's background alpha is set back to 1.0, fully opaque.
 */
package com.nordaza.code.activity.music;

import android.widget.PopupWindow;

class PopupDismissListener
    implements android.widget.PopupWindow.OnDismissListener
{

    final DetailActivity activity;

    PopupDismissListener(DetailActivity detailactivity)
    {
        super();
        activity = detailactivity;
    }

    @Override
    public void onDismiss()
    {
        activity.setBackgroundAlpha(1.0F);
    }
}

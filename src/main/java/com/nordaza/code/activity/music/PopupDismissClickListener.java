/*
 * Closes the activity's popup window on click; nothing happens when the popup is null or already
 * hidden.
 */
package com.nordaza.code.activity.music;

import android.view.View;

import com.nordaza.code.util.CheckUtil;

class PopupDismissClickListener
    implements android.view.View.OnClickListener
{

    final DetailActivity activity;

    PopupDismissClickListener(DetailActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        if (!CheckUtil.isEmpty(activity.popupWindow) && activity.popupWindow.isShowing())
        {
            activity.popupWindow.dismiss();
        }

    }
}

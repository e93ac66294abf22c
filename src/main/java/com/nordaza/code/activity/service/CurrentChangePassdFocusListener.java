/*
 * Focus handler for the old-password field that keeps oldClearButton visible only while that field
 * has focus and holds text.
 */
package com.nordaza.code.activity.service;

import android.view.View;

class CurrentChangePassdFocusListener
    implements android.view.View.OnFocusChangeListener
{

    final CurrentChangePassdActivity activity;

    CurrentChangePassdFocusListener(CurrentChangePassdActivity currentchangepassdactivity)
    {
        super();
        activity = currentchangepassdactivity;
    }

    public void onFocusChange(View view, boolean hasFocus)
    {
        // Example: gaining focus with "abc" shows the button, gaining focus with an empty field
        // hides it, and losing focus always hides it.
        if(hasFocus)
        {
            if(activity.oldPasswordInput.getText().toString().length() > 0)
            {
                activity.oldClearButton.setVisibility(View.VISIBLE);
                return;
            } else
            {
                activity.oldClearButton.setVisibility(View.GONE);
                return;
            }
        } else
        {
            activity.oldClearButton.setVisibility(View.GONE);
            return;
        }
    }
}

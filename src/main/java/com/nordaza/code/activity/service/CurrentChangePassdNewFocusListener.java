/*
 * Focus handler for the new-password field that keeps newClearButton visible only while that field
 * has focus and holds text.
 */
package com.nordaza.code.activity.service;

import android.view.View;

class CurrentChangePassdNewFocusListener
    implements android.view.View.OnFocusChangeListener
{

    final CurrentChangePassdActivity activity;

    CurrentChangePassdNewFocusListener(CurrentChangePassdActivity currentchangepassdactivity)
    {
        super();
        activity = currentchangepassdactivity;
    }

    public void onFocusChange(View view, boolean hasFocus)
    {
        // Example: gaining focus with "abc" shows the button, gaining focus while empty hides it,
        // and losing focus always hides it.
        if(hasFocus)
        {
            if(activity.newPasswordInput.getText().toString().length() > 0)
            {
                activity.newClearButton.setVisibility(View.VISIBLE);
                return;
            } else
            {
                activity.newClearButton.setVisibility(View.GONE);
                return;
            }
        } else
        {
            activity.newClearButton.setVisibility(View.GONE);
            return;
        }
    }
}

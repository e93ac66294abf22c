/*
 * Focus handler for the confirm-password field that keeps its clear button visible only while the
 * field is focused and not empty.
 */
package com.nordaza.code.activity.service;

import android.view.View;

class CurrentChangePassdConfirmFocusListener
    implements android.view.View.OnFocusChangeListener
{

    final CurrentChangePassdActivity activity;

    CurrentChangePassdConfirmFocusListener(CurrentChangePassdActivity currentchangepassdactivity)
    {
        super();
        activity = currentchangepassdactivity;
    }

    public void onFocusChange(View view, boolean hasFocus)
    {
        // Example: focusing the field while it holds "abc" shows the button, focusing it while
        // empty hides it, and losing focus hides it whatever the text.
        if(hasFocus)
        {
            if(activity.confirmPasswordInput.getText().toString().length() > 0)
            {
                activity.confirmClearButton.setVisibility(View.VISIBLE);
                return;
            } else
            {
                activity.confirmClearButton.setVisibility(View.GONE);
                return;
            }
        } else
        {
            activity.confirmClearButton.setVisibility(View.GONE);
            return;
        }
    }
}

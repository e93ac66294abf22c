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

    public void onFocusChange(View view, boolean flag)
    {
        if(flag)
        {
            if(activity.oldPasswordInput.getText().toString().length() > 0)
            {
                activity.oldClearButton.setVisibility(0);
                return;
            } else
            {
                activity.oldClearButton.setVisibility(8);
                return;
            }
        } else
        {
            activity.oldClearButton.setVisibility(8);
            return;
        }
    }
}

package com.nordaza.code.activity.service;

import android.view.View;

class CurrentChangePhoneFocusListener
    implements android.view.View.OnFocusChangeListener
{

    final CurrentChangePhoneActivity activity;

    CurrentChangePhoneFocusListener(CurrentChangePhoneActivity currentchangephoneactivity)
    {
        super();
        activity = currentchangephoneactivity;
    }

    public void onFocusChange(View view, boolean flag)
    {
        if(flag)
        {
            if(activity.phoneInput.getText().toString().length() > 0)
            {
                activity.clearButton.setVisibility(0);
                return;
            } else
            {
                activity.clearButton.setVisibility(8);
                return;
            }
        } else
        {
            activity.clearButton.setVisibility(8);
            return;
        }
    }
}

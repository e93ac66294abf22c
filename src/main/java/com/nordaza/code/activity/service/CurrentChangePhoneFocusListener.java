/*
 * Focus handler for the phone field that keeps clearButton visible only while the field is focused
 * and holds text.
 */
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

    public void onFocusChange(View view, boolean hasFocus)
    {
        // Example: gaining focus with "138" shows the button, gaining focus while empty hides it,
        // and losing focus always hides it.
        if(hasFocus)
        {
            if(activity.phoneInput.getText().toString().length() > 0)
            {
                activity.clearButton.setVisibility(View.VISIBLE);
                return;
            } else
            {
                activity.clearButton.setVisibility(View.GONE);
                return;
            }
        } else
        {
            activity.clearButton.setVisibility(View.GONE);
            return;
        }
    }
}

/*
 * Focus handler for the name field that shows the clear button when the field gains focus while
 * holding text, and hides it whenever focus leaves.
 */
package com.nordaza.code.activity.service;

import android.view.View;

class CurrentChangeNameFocusListener
    implements android.view.View.OnFocusChangeListener
{

    final CurrentChangeNameActivity activity;

    CurrentChangeNameFocusListener(CurrentChangeNameActivity currentchangenameactivity)
    {
        super();
        activity = currentchangenameactivity;
    }

    public void onFocusChange(View view, boolean hasFocus)
    {
        if(hasFocus)
        {
            // Gaining focus with an empty field leaves the button's visibility as it was, where
            // the other clear-button listeners here hide it.
            if(activity.nameInput.getText().toString().length() > 0)
            {
                activity.clearButton.setVisibility(View.VISIBLE);
            }
            return;
        } else
        {
            activity.clearButton.setVisibility(View.GONE);
            return;
        }
    }
}

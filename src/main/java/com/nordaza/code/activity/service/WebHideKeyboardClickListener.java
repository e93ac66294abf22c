/*
 * Click handler that hides the soft keyboard for the clicked view's window through
 * InputMethodManager, then calls onKeyboardHidden on the web activity so it reacts after the hide
 * request.
 */
package com.nordaza.code.activity.service;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class WebHideKeyboardClickListener
    implements android.view.View.OnClickListener
{

    final WebActivity activity;

    WebHideKeyboardClickListener(WebActivity webactivity)
    {
        super();
        activity = webactivity;
    }

    public void onClick(View view)
    {
        InputMethodManager inputmethodmanager = (InputMethodManager)view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flags 0 asks to hide the keyboard whether it was shown implicitly or explicitly.
        inputmethodmanager.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
        activity.onKeyboardHidden();
    }
}

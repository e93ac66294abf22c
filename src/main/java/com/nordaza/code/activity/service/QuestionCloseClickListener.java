/*
 * Click handler that closes the question screen by finishing the activity it holds.
 */
package com.nordaza.code.activity.service;

import android.view.View;

class QuestionCloseClickListener
    implements android.view.View.OnClickListener
{

    final QuestionActivity activity;

    QuestionCloseClickListener(QuestionActivity questionactivity)
    {
        super();
        activity = questionactivity;
    }

    public void onClick(View view)
    {
        activity.finish();
    }
}

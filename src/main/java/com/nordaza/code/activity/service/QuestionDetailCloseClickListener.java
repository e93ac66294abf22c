/*
 * Click handler that closes the question detail screen by finishing the activity it was
 * constructed with.
 */
package com.nordaza.code.activity.service;

import android.view.View;

class QuestionDetailCloseClickListener
    implements android.view.View.OnClickListener
{

    final QuestionDetailActivity activity;

    QuestionDetailCloseClickListener(QuestionDetailActivity questiondetailactivity)
    {
        super();
        activity = questiondetailactivity;
    }

    public void onClick(View view)
    {
        activity.finish();
    }
}

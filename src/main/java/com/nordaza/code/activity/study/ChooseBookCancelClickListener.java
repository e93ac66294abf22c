/*
 * Cancel button for ChooseBookActivity: it sets the result to code 1000 with false, where a
 * successful server choice passes true, then closes.
 */
package com.nordaza.code.activity.study;

import android.view.View;

class ChooseBookCancelClickListener implements View.OnClickListener {

    final ChooseBookActivity activity;

    ChooseBookCancelClickListener(ChooseBookActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.setBookResult(1000, false);
        activity.finish();
    }
}

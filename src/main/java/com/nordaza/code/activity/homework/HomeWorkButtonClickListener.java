/*
 * Opens the answer sheet from the homework screen on any click of the view this listener is
 * attached to.
 */
package com.nordaza.code.activity.homework;

import android.view.View;

class HomeWorkButtonClickListener implements View.OnClickListener {
    final HomeWorkActivity activity;

    HomeWorkButtonClickListener(HomeWorkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.openAnswerSheet();
    }
}

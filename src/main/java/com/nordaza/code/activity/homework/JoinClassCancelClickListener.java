/*
 * Cancel button for joining a class: returns result code 1001 with a false flag through
 * setActivityResult and finishes the activity.
 */
package com.nordaza.code.activity.homework;

import android.view.View;

class JoinClassCancelClickListener implements View.OnClickListener{
    final HomeWorkJoinClassActivity activity;

    JoinClassCancelClickListener(HomeWorkJoinClassActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.setActivityResult(1001, false);
        this.activity.finish();
    }
}

/*
 * Opens the book chooser from the homework list with request code 1300, which the list's
 * onActivityResult matches to reload homework when the chooser reports a change.
 */
package com.nordaza.code.activity.homework;

import android.content.Intent;
import android.view.View;

class ChooseBookClickListener implements View.OnClickListener {

    final HomeWorkListAcitvity activity;

    ChooseBookClickListener(HomeWorkListAcitvity input) {
        activity = input;
    }

    @Override
    public void onClick(View v) {

        Intent intent = new Intent(activity, ChooseHomeWorkBookActivity.class);
        activity.startActivityForResult(intent, 1300);
    }
}

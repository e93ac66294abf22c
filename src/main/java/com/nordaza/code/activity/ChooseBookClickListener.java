/*
 * Opens ChooseBookActivity when the bound view is clicked, and any result returns to
 * StudyActivity's onActivityResult under request code 1000.
 */
package com.nordaza.code.activity;

import android.content.Intent;
import android.view.View;

import com.nordaza.code.activity.study.ChooseBookActivity;

class ChooseBookClickListener implements View.OnClickListener {

    final StudyActivity studyActivity;
    ChooseBookClickListener(final StudyActivity studyActivity) {
        this.studyActivity = studyActivity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(studyActivity, ChooseBookActivity.class);
        studyActivity.startActivityForResult(intent, 1000);
    }
}

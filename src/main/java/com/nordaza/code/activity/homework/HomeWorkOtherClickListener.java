/*
 * Routes every click on the view it is attached to into the homework screen's exitOrSave method,
 * and does nothing else.
 */
package com.nordaza.code.activity.homework;

import android.view.View;

class HomeWorkOtherClickListener implements View.OnClickListener{
    final HomeWorkActivity activity;

    HomeWorkOtherClickListener(HomeWorkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.exitOrSave();
    }
}

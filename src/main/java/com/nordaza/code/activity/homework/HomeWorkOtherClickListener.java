package com.nordaza.code.activity.homework;

import android.view.View;

class HomeWorkOtherClickListener implements View.OnClickListener{
    final HomeWorkActivity activity;

    HomeWorkOtherClickListener(HomeWorkActivity paramHomeWorkActivity) {
        this.activity = paramHomeWorkActivity;
    }

    @Override
    public void onClick(View paramView) {
        // The activity handles all exit and save decisions.
        this.activity.exitOrSave();
    }
}

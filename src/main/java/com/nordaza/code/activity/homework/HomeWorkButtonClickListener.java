package com.nordaza.code.activity.homework;

import android.view.View;

class HomeWorkButtonClickListener implements View.OnClickListener {
    final HomeWorkActivity activity;

    HomeWorkButtonClickListener(HomeWorkActivity paramHomeWorkActivity) {
        this.activity = paramHomeWorkActivity;
    }

    @Override
    public void onClick(View paramView) {
        // Opens the answer sheet directly, without the last-page checks applied by the pager
        // listener.
        this.activity.openAnswerSheet();
    }
}

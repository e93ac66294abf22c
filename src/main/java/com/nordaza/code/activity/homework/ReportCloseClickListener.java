/*
 * Closes the homework report, first returning result code 3001 with a true flag through
 * setActivityResult.
 */
package com.nordaza.code.activity.homework;

import android.view.View;

/**
 * 关闭按钮回调
 */
class ReportCloseClickListener implements View.OnClickListener {
    final HomeWorkReportActivity activity;

    ReportCloseClickListener(HomeWorkReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.setActivityResult(3001, true);
        this.activity.finish();
    }
}

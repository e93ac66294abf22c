/*
 * Next button for LookAndSayActivity: a click that isFastClick does not flag is counted, resets
 * the play state and moves on with changeSentence(1).
 */
package com.nordaza.code.activity.study;

import android.view.View;

import com.nordaza.code.base.BaseActivity;

class LookAndSayNextClickListener implements View.OnClickListener {

    final LookAndSayActivity activity;

    LookAndSayNextClickListener(LookAndSayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!BaseActivity.isFastClick()) {
            BaseActivity.addClickCount(1); //开始计入点击休息事件计数器
            activity.resetPlayState();
            activity.changeSentence(1);
        }
    }
}

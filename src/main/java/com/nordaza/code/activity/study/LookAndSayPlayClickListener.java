/*
 * Play button for LookAndSayActivity: unless isFastClick flags the click, audio is paused, the
 * click is counted and changeSentence(1) is called, as the next button does, but without
 * resetPlayState.
 */
package com.nordaza.code.activity.study;

import android.view.View;

import com.nordaza.code.base.BaseActivity;
import com.nordaza.code.service.AudioPlayer;

class LookAndSayPlayClickListener implements View.OnClickListener {

    final LookAndSayActivity activity;

    LookAndSayPlayClickListener(LookAndSayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!BaseActivity.isFastClick()) {
            AudioPlayer.pause();
            BaseActivity.addClickCount(1); //开始计入点击休息事件计数器
            activity.changeSentence(1);
        }
    }
}

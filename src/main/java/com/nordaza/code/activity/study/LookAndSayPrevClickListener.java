package com.nordaza.code.activity.study;

import android.view.View;

import com.nordaza.code.base.BaseActivity;
import com.nordaza.code.service.AudioPlayer;

class LookAndSayPrevClickListener implements View.OnClickListener {

    final LookAndSayActivity activity;

    LookAndSayPrevClickListener(LookAndSayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // A click that isFastClick flags is dropped. Otherwise it stops the audio, counts the click
        // as next and play do, and calls changeSentence(2) without resetting the play state.
        if (!BaseActivity.isFastClick()) {
            AudioPlayer.stop();
            BaseActivity.addClickCount(1); //开始计入点击休息事件计数器
            activity.changeSentence(2);
        }
    }
}

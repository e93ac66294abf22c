/*
 * Routes item actions from the look-and-say list to LookAndSayActivity. A tap stores the index as
 * currentIndex and in preferences keyed by the unit id. It then plays the sentence unless the user
 * has joined a class. Play, record and replay clicks become handler messages 0, 1 and 2, with the
 * position in arg1.
 */
package com.nordaza.code.activity.study;

import android.os.Message;

import com.nordaza.code.activity.study.adapter.LookAndSayAdapter;
import com.nordaza.code.base.BaseActivity;
import com.nordaza.code.util.PreferencesUtil;

class LookAndSayItemListener implements LookAndSayAdapter.OnItemActionListener {


    final LookAndSayActivity activity;

    LookAndSayItemListener(LookAndSayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(int pos) {
        activity.currentIndex = pos;
        // Example: with unit id 12 and position 3, the value 3 is stored under "lookandsay12".
        PreferencesUtil.putPreferences("lookandsay" + activity.unitModel.id, pos);
        boolean isJoinClass = BaseActivity.isJoinClass();
        if (!isJoinClass) {
            activity.playSentence(pos);
        }
    }

    @Override
    public void onPlayClick(int pos) {
        Message msg = activity.handler.obtainMessage(0);
        msg.arg1 = pos;
        activity.handler.sendMessage(msg);
    }

    @Override
    public void onRecordClick(int pos) {
        Message msg = activity.handler.obtainMessage(1);
        msg.arg1 = pos;
        activity.handler.sendMessage(msg);
    }

    @Override
    public void onReplayClick(int pos) {
        Message msg = activity.handler.obtainMessage(2);
        msg.arg1 = pos;
        activity.handler.sendMessage(msg);
    }

    @Override
    public void onColorDisplayChanged(int pos, String clorDisplay) {
        activity.currentIndex = pos;
        activity.sentences.get(pos).newCourseModel.clorDisplay = clorDisplay;
        // needUpdate = 1 flags the sentence's model as changed, along with the new clorDisplay.
        activity.sentences.get(pos).newCourseModel.needUpdate = 1;
    }
}

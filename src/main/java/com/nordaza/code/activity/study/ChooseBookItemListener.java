/*
 * Reacts to a tap on a book in ChooseBookActivity. Offline, the tapped book is saved locally as
 * the choice and the activity finishes, opening CActivityGroup first on a first choice. Online,
 * the choice is sent to the server and ChooseBookStudyRequestCallback finishes the flow.
 */
package com.nordaza.code.activity.study;

import android.content.Intent;

import com.nordaza.code.CActivityGroup;
import com.nordaza.code.activity.study.adapter.BookItemClickListener;
import com.nordaza.code.base.BaseActivity;
import com.nordaza.code.model.BookDB.NetBookModel;
import com.nordaza.code.net.NetLoading;
import com.nordaza.code.util.PreferencesUtil;

class ChooseBookItemListener implements BookItemClickListener {

    final ChooseBookActivity activity;

    ChooseBookItemListener(ChooseBookActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(int position) {
        if (!BaseActivity.isNetworkAvailable(activity)) {
            NetBookModel.saveChooseBookMsg(activity.bookList.get(position));
            if (activity.isFirstChoose) {
                Intent intent = new Intent(activity, CActivityGroup.class);
                activity.startActivity(intent);
            }
            // REPORT_RESET is set to 1 on this path, and the reply callback sets it the same way.
            PreferencesUtil.putPreferences("REPORT_RESET", 1);
            activity.finish();
        } else {
            // The position goes along so that a failed reply can still save the tapped book.
            NetLoading.getInstance().studyChooseBook(activity, activity.bookList.get(position).id, new ChooseBookStudyRequestCallback(this, position));
        }
    }
}

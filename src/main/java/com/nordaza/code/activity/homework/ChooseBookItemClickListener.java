/*
 * Handles a tap on a textbook in the chooser list. When offline, the tapped book is saved as the
 * chosen one at once. When online, its id is sent to the server, and ChooseBookSelectCallback
 * finishes the work with the same position.
 */
package com.nordaza.code.activity.homework;

import com.nordaza.code.activity.study.adapter.BookItemClickListener;
import com.nordaza.code.base.BaseActivity;
import com.nordaza.code.model.BookDB.HomeWorkBookModel;
import com.nordaza.code.net.NetLoading;
import com.nordaza.code.util.CheckUtil;
import com.nordaza.code.util.Log;
import com.nordaza.code.util.PreferencesUtil;

/**
 * 教材被选中回调
 */
class ChooseBookItemClickListener implements BookItemClickListener {
    final ChooseHomeWorkBookActivity activity;

    ChooseBookItemClickListener(ChooseHomeWorkBookActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(int position) {
        // With no network the choice is kept only locally: the choose-mode callback fires if set,
        // the report reset flag becomes 1 and the activity closes without a server call.
        if (!BaseActivity.isNetworkAvailable(this.activity)) {
            HomeWorkBookModel.saveChooseBookMsg(this.activity.bookList.get(position));
            if ((this.activity.chooseMode) && (!CheckUtil.isEmpty(ChooseHomeWorkBookActivity.callback)))
                ChooseHomeWorkBookActivity.callback.onBookChosen(this.activity);
            PreferencesUtil.putPreferences("REPORT_RESET", Integer.valueOf(1));
            this.activity.finish();
        } else {
            Log.i("bookid =" + this.activity.bookList.get(position).getId());
            NetLoading.getInstance().HomeWorkChooseBook(this.activity, this.activity.bookList.get(position).getId(), new ChooseBookSelectCallback(this, position));
        }
    }
}

/*
 * Opens NewReadBookListActivity in mode 2 for the books related to activity.endBook, passing that
 * book's id and a title string as extras, then starts it with request code 151 and finishes
 * ChooseStatusActivity; endBook must be set before a click.
 */
package com.nordaza.code.activity.newread;

import android.content.Intent;
import android.view.View;

class OpenBookListClickListener implements View.OnClickListener {
    final ChooseStatusActivity activity;

    OpenBookListClickListener(ChooseStatusActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, NewReadBookListActivity.class);
        intent.putExtra(NewReadBookListActivity.activityTypeExtra, 2);
        intent.putExtra(NewReadBookListActivity.activityType2BookIdExtra, activity.endBook.getBookId());
        intent.putExtra(NewReadBookListActivity.titleNameExtra, "\u770b\u5b8c\u6b64\u7ed8\u672c\u7684\u4eba\u8fd8\u770b\u4e86");
        activity.startActivityForResult(intent, 151);
        activity.finish();
    }
}

/*
 * Opens the full related-book list for the end screen's book. It uses list type 2 with the book id
 * and the same heading as the grid, and starts with request code 151.
 */
package com.nordaza.code.activity.newread;

import android.content.Intent;
import android.view.View;

class ReadEndMoreClickListener implements View.OnClickListener {
    final ReadEndActivity activity;

    ReadEndMoreClickListener(ReadEndActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        //更多相关书籍
        Intent intent = new Intent(activity, NewReadBookListActivity.class);
        intent.putExtra(NewReadBookListActivity.activityTypeExtra, 2);
        // activity.book must be non-null here, because its id is read without a check.
        intent.putExtra(NewReadBookListActivity.activityType2BookIdExtra, activity.book.getBookId());
        intent.putExtra(NewReadBookListActivity.titleNameExtra, "看完此绘本的人还看了");
        activity.startActivityForResult(intent, 151);
    }
}

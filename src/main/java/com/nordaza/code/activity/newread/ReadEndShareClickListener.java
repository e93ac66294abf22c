/*
 * Share button in the title bar: asks the end screen to share its current book, which shareBook
 * does only when a network is available.
 */
package com.nordaza.code.activity.newread;

import android.view.View;

class ReadEndShareClickListener implements View.OnClickListener {
    final ReadEndActivity activity;

    ReadEndShareClickListener(ReadEndActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        activity.shareBook(activity.book);
    }
}

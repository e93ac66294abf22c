/*
 * Book-click listener for NewReadBookListAdapter that opens the tapped book through
 * NewReadBookListActivity.openBook, ignoring the position; it behaves the same as
 * BookListItemClickListener.
 */
package com.nordaza.code.activity.newread;

import com.nordaza.code.activity.newread.adapter.NewReadBookListAdapter;
import com.nordaza.code.model.model.NewReadBook;

class BookListSelectListener implements NewReadBookListAdapter.OnBookClickListener {
    final NewReadBookListActivity activity;

    BookListSelectListener(NewReadBookListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBookClick(int pos, NewReadBook book) {
        activity.openBook(book);
    }
}

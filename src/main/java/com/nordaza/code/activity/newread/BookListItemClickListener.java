/*
 * Passes each book tapped in the NewReadBookListAdapter to NewReadBookListActivity.openBook; the
 * position argument is ignored, so only the book object decides what opens.
 */
package com.nordaza.code.activity.newread;

import com.nordaza.code.activity.newread.adapter.NewReadBookListAdapter;
import com.nordaza.code.model.model.NewReadBook;

class BookListItemClickListener implements NewReadBookListAdapter.OnBookClickListener {
    final NewReadBookListActivity activity;

    BookListItemClickListener(NewReadBookListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBookClick(int pos, NewReadBook book) {
        activity.openBook(book);
    }
}

/*
 * Passes a book tapped in the related-books grid to the end screen's openBook, which
 * ReadEndActivity inherits from LibraryBaseNewReadActivity.
 */
package com.nordaza.code.activity.newread;

import com.nordaza.code.activity.newread.adapter.BookAdapter;
import com.nordaza.code.model.model.NewReadBook;

class ReadEndBookClickCallback implements BookAdapter.ItemListener {
    final ReadEndActivity activity;

    ReadEndBookClickCallback(ReadEndActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBookClick(NewReadBook book) {
        activity.openBook(book);
    }
}

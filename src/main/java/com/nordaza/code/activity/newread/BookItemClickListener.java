/*
 * Forwards each book tapped in a BookAdapter list to ChooseStatusActivity.openBook, using the
 * activity it was built with and adding no checks of its own.
 */
package com.nordaza.code.activity.newread;

import com.nordaza.code.activity.newread.adapter.BookAdapter;
import com.nordaza.code.model.model.NewReadBook;

class BookItemClickListener implements BookAdapter.ItemListener {
    final ChooseStatusActivity activity;

    BookItemClickListener(ChooseStatusActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBookClick(NewReadBook book) {
        activity.openBook(book);
    }
}

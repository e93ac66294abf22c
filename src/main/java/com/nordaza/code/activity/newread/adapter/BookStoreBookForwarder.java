/*
 * Passes book clicks from the nested BookAdapter grid in a store row up to the BookStoreAdapter's
 * listener.
 */
package com.nordaza.code.activity.newread.adapter;

import com.nordaza.code.model.model.NewReadBook;
import com.nordaza.code.util.CheckUtil;

class BookStoreBookForwarder implements BookAdapter.ItemListener {
    final BookStoreAdapter adapter;

    BookStoreBookForwarder(BookStoreAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onBookClick(NewReadBook book) {
        // Skipped when CheckUtil.isEmpty reports the listener empty, so a grid tap then does
        // nothing.
        if( !CheckUtil.isEmpty(adapter.listener)){
            adapter.listener.onBookClick(book);
        }
    }
}

/*
 * Reports a tap on a book row's action button to NewReadBookListAdapter's listener with both the
 * row index and the book at that index.
 */
package com.nordaza.code.activity.newread.adapter;

import android.view.View;

import com.nordaza.code.util.CheckUtil;

class ReadOrPayClickListener implements View.OnClickListener {

    final NewReadBookListAdapter.BookViewHolder holder;
    final NewReadBookListAdapter adapter;

    ReadOrPayClickListener(NewReadBookListAdapter.BookViewHolder holder,NewReadBookListAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        if( !CheckUtil.isEmpty(adapter.listener)){
            // Position and book are both taken at tap time from the holder's last bind and the
            // adapter's current books list.
            adapter.listener.onBookClick(holder.position,adapter.books.get(holder.position));
        }
    }

}

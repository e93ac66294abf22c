/*
 * Relays a click on a shelf cell's read layout to the owning BookShelfAdapter's listener. It
 * passes the book found at the holder's last bound position.
 */
package com.nordaza.code.activity.newread.adapter;

import android.view.View;

import com.nordaza.code.util.CheckUtil;

class BookShelfClickListener implements View.OnClickListener {
    final BookShelfAdapter.BookShelfViewHolder holder;
    final BookShelfAdapter adapter;

    BookShelfClickListener(BookShelfAdapter.BookShelfViewHolder holder,BookShelfAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        if( !CheckUtil.isEmpty(adapter.listener)){
            // holder.position is read at click time, not when the listener was created, and it
            // indexes adapter.books directly.
            adapter.listener.onBookClick(adapter.books.get(holder.position));
        }
    }
}

/*
 * Reports a tap on a store row's cover image to the BookStoreAdapter's listener, passing the row
 * index the holder was last bound to.
 */
package com.nordaza.code.activity.newread.adapter;

import android.view.View;

import com.nordaza.code.util.CheckUtil;

class BookStoreCoverClickListener implements View.OnClickListener {
    final BookStoreAdapter.BookStoreViewHolder holder;
    final BookStoreAdapter adapter;

    BookStoreCoverClickListener(BookStoreAdapter.BookStoreViewHolder holder,BookStoreAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        if( !CheckUtil.isEmpty(adapter.listener)){
            // For banner rows this index points into the adapter's storeEntities list, and it is
            // read at click time.
            adapter.listener.onCoverClick(holder.position);
        }
    }
}

/*
 * Forwards a tap on the grid row's more button to BookStoreAdapter's listener as onMoreClick, with
 * no position or book attached.
 */
package com.nordaza.code.activity.newread.adapter;

import android.view.View;

import com.nordaza.code.util.CheckUtil;

class BookStoreMoreClickListener implements View.OnClickListener {
    final BookStoreAdapter.BookStoreViewHolder holder;
    final BookStoreAdapter adapter;

    BookStoreMoreClickListener(BookStoreAdapter.BookStoreViewHolder holder,BookStoreAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        if( !CheckUtil.isEmpty(adapter.listener)){
            // The holder is stored but not read here; the callback carries no arguments.
            adapter.listener.onMoreClick();
        }
    }
}

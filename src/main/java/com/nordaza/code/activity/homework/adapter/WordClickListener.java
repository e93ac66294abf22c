/*
 * Forwards a click on a row's word panel to the adapter, with the holder's position, data index
 * and side read at click time, not at creation.
 */
package com.nordaza.code.activity.homework.adapter;

import android.view.View;

class WordClickListener implements View.OnClickListener {
    final WordImgLineAdapter.WordViewHolder holder;
    final WordImgLineAdapter adapter;
    WordClickListener(WordImgLineAdapter.WordViewHolder holder,WordImgLineAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        adapter.notifyAnswerClick(holder.isParentItem, holder.position, holder.dataIndex);
    }
}

/*
 * Lets each level's inner BookShelfAdapter report book clicks to the ReadLevelAdapter's listener
 * by adapting BookShelfListener to ReadLevelListener.
 */
package com.nordaza.code.activity.newread.adapter;

import com.nordaza.code.model.model.NewReadBook;
import com.nordaza.code.util.CheckUtil;

class LevelClickForwarder implements BookShelfAdapter.BookShelfListener {
    final ReadLevelAdapter adapter;

    LevelClickForwarder(ReadLevelAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onBookClick(NewReadBook book) {
        if( !CheckUtil.isEmpty(adapter.listener)){
            adapter.listener.onBookClick(book);
        }
    }
}

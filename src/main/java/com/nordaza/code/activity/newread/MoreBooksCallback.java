/*
 * Fills the more-books section of ChooseStatusActivity from a network reply: the parsed
 * NewReadBook is kept in activity.readBook, and read_more_book_layout is hidden unless the reply
 * is 200 and carries book data, in which case the books are saved with saveOrUpdateHotReadList and
 * handed to relatedAdapter.
 */
package com.nordaza.code.activity.newread;

import android.view.View;

import com.android.volley.ext.RequestInfo;
import com.nordaza.code.model.model.NewReadBook;
import com.nordaza.code.util.CheckUtil;
import com.nordaza.code.util.ModelParser;
import com.nordaza.ktslib.R;

import org.apache.http.HttpStatus;

class MoreBooksCallback extends RequestInfo.NetRequestCallback {
    final ChooseStatusActivity activity;

    MoreBooksCallback(ChooseStatusActivity activity) {
        this.activity = activity;
    }

    @Override
    public void requestSuccess(Exception error, int statusCode,
                               String response, boolean isChache) {
        if (statusCode == HttpStatus.SC_OK) {
            // On each 200 reply readBook is replaced by whatever the parser returns, including an
            // empty result.
            activity.readBook = ModelParser.parseModel(response, NewReadBook.class);
            if (CheckUtil.isEmpty(activity.readBook) || CheckUtil.isEmpty(activity.readBook.data)) {
                activity.findViewById(R.id.read_more_book_layout).setVisibility(View.GONE);
            } else {
                activity.findViewById(R.id.read_more_book_layout).setVisibility(View.VISIBLE);
                NewReadBook.saveOrUpdateHotReadList(activity.readBook.getData(), 2);
                activity.relatedAdapter.setBooks(activity.readBook.data);
            }
        } else {
            activity.findViewById(R.id.read_more_book_layout).setVisibility(View.GONE);
        }
    }
}

/*
 * Handles the server reply for the store fragment's popular-book list. A 200 reply that parses and
 * passes CheckCode replaces fragment.hotBooks, is cached as hot-read list type 0, and is then
 * drawn by showHotBooks.
 */
package com.nordaza.code.activity.newread;

import com.android.volley.ext.RequestInfo;
import com.nordaza.code.model.model.NewReadBook;
import com.nordaza.code.util.CheckUtil;
import com.nordaza.code.util.ModelParser;

import org.apache.http.HttpStatus;

class HotReadRequestCallback extends RequestInfo.NetRequestCallback {
    final NewReadBookStoreFragment fragment;

    HotReadRequestCallback(NewReadBookStoreFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void requestSuccess(Exception error, int statusCode, String response, boolean isCache) {
        // A non-200 status, an unparsable body or a failed CheckCode all fall through, which
        // leaves the current list and screen as they were.
        if (statusCode == HttpStatus.SC_OK) {
            NewReadBook newReadBook = ModelParser.parseModel(response, NewReadBook.class);
            if (!CheckUtil.isEmpty(newReadBook) && newReadBook.CheckCode()) {
                fragment.hotBooks = newReadBook.data;
                NewReadBook.saveOrUpdateHotReadList(fragment.hotBooks, 0);
                fragment.showHotBooks();
            }
        }
    }
}

package com.nordaza.code.activity.newread;

import com.android.volley.ext.RequestInfo;
import com.nordaza.code.model.model.NewReadBook;
import com.nordaza.code.util.CheckUtil;
import com.nordaza.code.util.ModelParser;

class HotReadRequestCallback extends RequestInfo.NetRequestCallback {
    final NewReadBookStoreFragment fragment;

    HotReadRequestCallback(NewReadBookStoreFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void requestSuccess(Exception arg0, int arg1, String arg2, boolean arg3) {
        // Non-200 and failed parses are ignored silently; the current hot list stays.
        if (arg1 == 200) {
            NewReadBook newReadBook = ModelParser.parseModel(arg2, NewReadBook.class);
            if (!CheckUtil.isEmpty(newReadBook) && newReadBook.CheckCode()) {
                fragment.hotBooks = newReadBook.data;
                // The hot list is stored as type 0; related books use type 2.
                NewReadBook.saveOrUpdateHotReadList(fragment.hotBooks, 0);
                fragment.showHotBooks();
            }
        }
    }
}

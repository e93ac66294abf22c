/*
 * Fills the end screen's related-book grid from the server reply. A 200 reply with books shows the
 * section, caches the list as type 2 for the next loadRelatedBooks, and updates the adapter.
 */
package com.nordaza.code.activity.newread;

import android.view.View;

import com.android.volley.ext.RequestInfo;
import com.nordaza.code.model.model.NewReadBook;
import com.nordaza.code.util.CheckUtil;
import com.nordaza.code.util.ModelParser;
import com.nordaza.ktslib.R;

import org.apache.http.HttpStatus;

class RelatedBooksRequestCallback extends RequestInfo.NetRequestCallback {
    final ReadEndActivity activity;

    RelatedBooksRequestCallback(ReadEndActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void requestSuccess(Exception exception, int statusCode, String result, boolean isFromCache) {
        if (statusCode == HttpStatus.SC_OK) {
            //找到几本相关书籍
            activity.relatedBooks = ModelParser.parseModel(result, NewReadBook.class);
            //设置相关图书的显示信息
            if (!CheckUtil.isEmpty(activity.relatedBooks) && !CheckUtil.isEmpty(activity.relatedBooks.data)) {
                activity.findViewById(R.id.read_more_book_layout).setVisibility(View.VISIBLE);
                NewReadBook.saveOrUpdateHotReadList(activity.relatedBooks.getData(), 2);
                activity.relatedAdapter.setBooks(activity.relatedBooks.data);
                return;
            }
        }
        // Reached on any other status, a failed parse or an empty list; each of these hides the
        // section.
        activity.findViewById(R.id.read_more_book_layout).setVisibility(View.GONE);
    }
}

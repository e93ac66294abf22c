/*
 * Reacts to taps in the store fragment's adapter. A cover opens the detail screen for that store
 * entry, and the more button opens the popular-book list. A book tap opens the book, sends the
 * user to payment or shows a no-network hint, depending on its flags.
 */
package com.nordaza.code.activity.newread;

import android.content.Intent;

import com.nordaza.code.activity.newread.adapter.BookStoreAdapter;
import com.nordaza.code.activity.pay.PayActivity;
import com.nordaza.code.base.BaseActivity;
import com.nordaza.code.model.model.NewReadBook;
import com.nordaza.code.widget.DialogManager;

class NewReadStoreCallback implements BookStoreAdapter.BookStoreListener {
    final NewReadBookStoreFragment fragment;

    NewReadStoreCallback(NewReadBookStoreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCoverClick(int index) {
        Intent intent = new Intent(fragment.activity, NewReadLevelDetailActivity.class);
        // index must be valid in fragment.storeEntities; the chosen entry travels to the detail
        // screen as an extra under "new_read_book_detail".
        intent.putExtra("new_read_book_detail", fragment.storeEntities.get(index));
        fragment.startActivityForResult(intent, 151);
    }

    @Override
    public void onMoreClick() {
        Intent intent = new Intent(fragment.readActivity, NewReadBookListActivity.class);
        intent.putExtra(NewReadBookListActivity.activityTypeExtra, 0);
        intent.putExtra(NewReadBookListActivity.titleNameExtra, "人气绘本");
        fragment.startActivityForResult(intent, 151);
    }

    @Override
    public void onBookClick(NewReadBook data) {
        // The string flags are compared with compareTo, so a null is_free or has_buy throws. An
        // is_free of "0" opens the book at once, "1" goes on to check has_buy, and any other value
        // does nothing.
        if (data.getIs_free().compareTo("0") == 0) {
            fragment.openBook(data);
        } else if (data.getIs_free().compareTo("1") == 0) {
            if (data.getHas_buy().compareTo("0") == 0) {
                // A has_buy of "0" needs a network to start PayActivity, which is launched without
                // a request code; when offline, the hint dialog is shown instead.
                if (BaseActivity.isNetworkAvailable(fragment.activity)) {
                    Intent intent = new Intent(fragment.activity, PayActivity.class);
                    intent.putExtra("pay_book_id", data.getBookId());
                    intent.putExtra("is_from", 1);
                    fragment.startActivity(intent);
                } else {
                    DialogManager.getInstance().showNoContentHint(fragment.activity, true, null, "无网络提醒",
                            "没有联网哦!\n 快把网络打开吧!",
                            "知道了", new NetworkDialogCallback(this));
                }
            } else if (data.getHas_buy().compareTo("1") == 0) {
                fragment.openBook(data);
            }
        }
    }
}

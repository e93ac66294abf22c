/*
 * Decides what a tap on a book in the self fragment's level list does: free books open at once,
 * paid books open if already bought, and unbought paid books lead to PayActivity when a network is
 * available or to a no-network dialog otherwise. Level clicks are ignored.
 */
package com.nordaza.code.activity.newread;

import android.content.Intent;

import com.nordaza.code.activity.newread.adapter.ReadLevelAdapter;
import com.nordaza.code.activity.pay.PayActivity;
import com.nordaza.code.base.BaseActivity;
import com.nordaza.code.model.model.NewReadBook;
import com.nordaza.code.util.CheckUtil;
import com.nordaza.code.widget.DialogManager;

class SelfFragmentBookClickListener implements ReadLevelAdapter.ReadLevelListener {
    final NewReadBookSelfFragment fragment;

    SelfFragmentBookClickListener(NewReadBookSelfFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLevelClick(int level) {
    }

    @Override
    public void onBookClick(NewReadBook book) {
        if (CheckUtil.isEmpty(book)) return ;
        // is_free and has_buy are string flags compared with "0" and "1"; an is_free value other
        // than these two matches neither branch, so the tap does nothing.
        if (book.getIs_free().compareTo("0") == 0) {
            fragment.openBook(book);
        } else if (book.getIs_free().compareTo("1") == 0) {
            if (book.getHas_buy().compareTo("0") == 0) {
                if (BaseActivity.isNetworkAvailable(fragment.activity)) {
                    Intent buyintent = new Intent(fragment.activity, PayActivity.class);
                    buyintent.putExtra("pay_book_id", book.getBookId());
                    buyintent.putExtra("is_from", 1);
                    fragment.startActivity(buyintent);

                } else {
                    DialogManager.getInstance().showNoContentHint(fragment.activity, true, null, "无网络提醒", "没有联网哦!\n快把网络打开吧!", "知道了", new SelfFragmentNetworkDialogCallback(this));
                }
            } else {
                fragment.openBook(book);
            }
        }

    }
}

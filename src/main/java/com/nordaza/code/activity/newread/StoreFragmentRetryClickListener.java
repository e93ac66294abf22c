/*
 * Retry button handler for the store fragment that calls loadFromNetwork(true) only when a network
 * is available; offline the click does nothing and shows no message.
 */
package com.nordaza.code.activity.newread;

import android.view.View;

import com.nordaza.code.base.BaseActivity;

class StoreFragmentRetryClickListener implements View.OnClickListener {
    final NewReadBookStoreFragment fragment;

    StoreFragmentRetryClickListener(NewReadBookStoreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (BaseActivity.isNetworkAvailable(fragment.activity)) {
            fragment.loadFromNetwork(true);
        }
    }
}

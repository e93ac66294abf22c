/*
 * Swipe-to-refresh handler for the self fragment that reloads with loadBooks(false) whether or not
 * a network is available; offline it first stops the spinner, before the load call.
 */
package com.nordaza.code.activity.newread;

import android.support.v4.widget.SwipeRefreshLayout;

import com.nordaza.code.base.BaseActivity;

class SelfFragmentRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final NewReadBookSelfFragment fragment;

    SelfFragmentRefreshListener(NewReadBookSelfFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        if (BaseActivity.isNetworkAvailable(fragment.activity)) {
            fragment.loadBooks(false);
        } else {
            fragment.refreshLayout.setRefreshing(false);
            fragment.loadBooks(false);
        }
    }
}

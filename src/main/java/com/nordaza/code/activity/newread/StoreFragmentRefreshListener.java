/*
 * Swipe-to-refresh handler for the store fragment that reloads with loadFromNetwork(false) only
 * when a network is available; offline it just stops the spinner so the pull does not stay
 * pending.
 */
package com.nordaza.code.activity.newread;

import android.support.v4.widget.SwipeRefreshLayout;

import com.nordaza.code.base.BaseActivity;

class StoreFragmentRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final NewReadBookStoreFragment fragment;

    StoreFragmentRefreshListener(NewReadBookStoreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        if (BaseActivity.isNetworkAvailable(fragment.activity)) {
            fragment.loadFromNetwork(false);
        } else {
            fragment.refreshLayout.setRefreshing(false);
        }
    }
}

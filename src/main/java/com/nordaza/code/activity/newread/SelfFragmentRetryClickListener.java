/*
 * Retry button handler that reloads the self fragment's books with loadBooks(true), the flag the
 * refresh handler passes as false.
 */
package com.nordaza.code.activity.newread;

import android.view.View;

class SelfFragmentRetryClickListener implements View.OnClickListener {
    final NewReadBookSelfFragment fragment;

    SelfFragmentRetryClickListener(NewReadBookSelfFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.loadBooks(true);
    }
}

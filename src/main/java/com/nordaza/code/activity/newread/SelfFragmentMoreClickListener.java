/*
 * More button handler that calls the static NewReadBookSelfFragment.callback with the fragment's
 * activity; when no callback is registered the click does nothing.
 */
package com.nordaza.code.activity.newread;

import android.view.View;

import com.nordaza.code.util.CheckUtil;

class SelfFragmentMoreClickListener implements View.OnClickListener {
    final NewReadBookSelfFragment fragment;

    SelfFragmentMoreClickListener(NewReadBookSelfFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (!CheckUtil.isEmpty(NewReadBookSelfFragment.callback)) {
            NewReadBookSelfFragment.callback.onSelected(fragment.activity);
        }
    }
}

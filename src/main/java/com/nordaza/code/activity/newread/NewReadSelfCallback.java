/*
 * When NewReadBookSelfFragment reports onSelected, switches the parent activity to tab 1. It
 * updates the tab bar first, then moves the pager there without animation.
 */
package com.nordaza.code.activity.newread;

class NewReadSelfCallback implements NewReadBookSelfFragment.ActivityCallback {
    final BaseNewReadActivity activity;

    NewReadSelfCallback(BaseNewReadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelected(BaseNewReadActivity parent) {
        activity.updateTabs(1);
        activity.viewPager.setCurrentItem(1, false);
    }
}

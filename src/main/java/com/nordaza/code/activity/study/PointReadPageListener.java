/*
 * Receives page clicks from PointReadPagerAdapter for PointReadActivity; onPageClick has an empty
 * body, so a click has no effect.
 */
package com.nordaza.code.activity.study;

import com.nordaza.code.activity.study.adapter.PointReadPagerAdapter;

class PointReadPageListener implements PointReadPagerAdapter.OnPageClickListener {
    final PointReadActivity activity;

    PointReadPageListener(PointReadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageClick(int postion) {
    }
}

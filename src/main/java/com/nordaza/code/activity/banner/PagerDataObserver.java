/*
 * Forwards data changes from a wrapped adapter to CycleViewPager's loop adapter, so its count,
 * always two more than the wrapped one, is recalculated after data is changed or invalidated.
 */
package com.nordaza.code.activity.banner;

import android.database.DataSetObserver;

class PagerDataObserver extends DataSetObserver {
    final CycleViewPager.LoopPagerAdapter adapter;
    final CycleViewPager pager;

    PagerDataObserver(CycleViewPager.LoopPagerAdapter loopPagerAdapter, CycleViewPager cycleViewPager) {
        super();
        this.adapter = loopPagerAdapter;
        this.pager = cycleViewPager;
    }

    @Override
    public void onChanged() {
        this.adapter.notifyDataSetChanged();
    }

    @Override
    public void onInvalidated() {
        this.adapter.notifyDataSetChanged();
    }
}

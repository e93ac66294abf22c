/*
 * ViewPager that makes a finite adapter loop endlessly. setAdapter wraps the given adapter in
 * LoopPagerAdapter, which adds a copy of the last page before the first and a copy of the first
 * page after the last, and then opens on the first real page. PageChangeWrapper is installed
 * around every listener; it watches for the pager settling on a copy and jumps without animation
 * to the matching real page, so the user never reaches an edge.
 */
package com.nordaza.code.activity.banner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class CycleViewPager extends ViewPager {
    private LoopPagerAdapter adapter;

    private class PageChangeWrapper implements OnPageChangeListener {
        private OnPageChangeListener listener;
        private int position;

        public PageChangeWrapper(OnPageChangeListener listener) {
            this.listener = listener;
        }

        @Override
        public void onPageSelected(int position) {
            this.position = position;
            if (this.listener != null) {
                this.listener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (this.listener != null) {
                this.listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (this.listener != null) {
                this.listener.onPageScrollStateChanged(state);
            }
            // Jumps only once scrolling has stopped, and only after the wrapped listener has seen
            // the state.
            if (state != ViewPager.SCROLL_STATE_IDLE) {
                return;
            }
            // With 3 pages the loop count is 5: settling on 4 (the copy of the first) jumps to 1,
            // and settling on 0 (the copy of the last) jumps to 3.
            if (this.position == CycleViewPager.this.adapter.getCount() - 1) {
                CycleViewPager.this.setCurrentItem(1, false);
            } else if (this.position == 0) {
                CycleViewPager.this.setCurrentItem(CycleViewPager.this.adapter.getCount() - 2, false);
            }
        }
    }

    class LoopPagerAdapter extends PagerAdapter {
        private PagerAdapter wrappedAdapter;

        public LoopPagerAdapter(PagerAdapter adapter) {
            this.wrappedAdapter = adapter;
            // Changes in the wrapped adapter are forwarded, so the loop adapter's count is
            // refreshed too.
            adapter.registerDataSetObserver(new PagerDataObserver(this, CycleViewPager.this));
        }

        @Override
        public int getCount() {
            return this.wrappedAdapter.getCount() + 2;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return this.wrappedAdapter.isViewFromObject(view, object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            int realPosition = position;
            // Maps loop positions to real ones: 0 goes to the last page, the final slot goes to
            // page 0, and the others shift down by one.
            if (position == 0) {
                realPosition = this.wrappedAdapter.getCount() - 1;
            } else if (position == this.wrappedAdapter.getCount() + 1) {
                realPosition = 0;
            } else {
                realPosition = position - 1;
            }
            return this.wrappedAdapter.instantiateItem(container, realPosition);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            this.wrappedAdapter.destroyItem(container, position, object);
        }
    }

    public CycleViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Installs the wrapper even with no listener, so wrap-around works before anyone registers
        // one.
        setOnPageChangeListener(null);
    }

    public CycleViewPager(Context context) {
        super(context);
        setOnPageChangeListener(null);
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        this.adapter = new LoopPagerAdapter(adapter);
        super.setAdapter(this.adapter);
        // Slot 1 is the first real page; slot 0 is the copy of the last one.
        setCurrentItem(1);
    }

    @Override
    public void setOnPageChangeListener(OnPageChangeListener listener) {
        super.setOnPageChangeListener(new PageChangeWrapper(listener));
    }
}

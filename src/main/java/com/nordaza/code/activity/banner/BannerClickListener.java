/*
 * Click handler for one banner image; it reports the banner entity at its fixed position, the
 * position itself and the clicked view to the adapter's item listener.
 */
package com.nordaza.code.activity.banner;

import android.view.View;

class BannerClickListener implements View.OnClickListener {
    final ImageCycleView.BannerPagerAdapter adapter;
    final int position;

    BannerClickListener(ImageCycleView.BannerPagerAdapter bannerPagerAdapter, int position) {
        this.adapter = bannerPagerAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        this.adapter.listener.onItemClick(this.adapter.banners.get(this.position), this.position, v);
    }
}

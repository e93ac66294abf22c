package com.nordaza.code.activity.banner;

import android.view.View;

import com.nordaza.code.model.entity.BannerEntity;

class BannerClickListener implements View.OnClickListener {
    final ImageCycleView.BannerPagerAdapter adapter;
    final int position;

    BannerClickListener(ImageCycleView.BannerPagerAdapter bannerPagerAdapter, int position) {
        this.adapter = bannerPagerAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        this.adapter.listener.onItemClick((BannerEntity) this.adapter.banners.get(this.position), this.position, v);
    }
}

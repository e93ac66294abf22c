/*
 * Handles taps and image loading for the study screen's banner carousel. A tap opens the banner's
 * location in BannerWebActivity, and each slide image is either downloaded or replaced by a
 * placeholder. It holds the owning StudyActivity and reads its bannerView and the static
 * needReload flag, which the banner callbacks set once server banners are shown.
 */
package com.nordaza.code.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.nordaza.code.activity.banner.BannerWebActivity;
import com.nordaza.code.activity.banner.ImageCycleView;
import com.nordaza.code.model.entity.BannerEntity;
import com.nordaza.code.net.ImageLoading;
import com.nordaza.code.util.CheckUtil;
import com.nordaza.kuaile.R;

class BannerClickListener implements ImageCycleView.BannerItemListener {

    final StudyActivity studyActivity;
    BannerClickListener(final StudyActivity studyActivity){
        this.studyActivity = studyActivity;
    }

    @Override
    public void onItemClick(BannerEntity information, int position, View view) {
        // Taps are ignored until needReload is set, and for banners whose location is empty.
        if(StudyActivity.needReload && !CheckUtil.isEmpty(information.getLocation())){
            studyActivity.bannerView.stopPlay();
			Intent intent = new Intent(studyActivity, BannerWebActivity.class);
            intent.putExtra("banner_share_info", information);
			studyActivity.startActivityForResult(intent, StudyActivity.REQUEST_CODE_BANNER);
		}
    }

    @Override
    public void loadImage(String imgPath, ImageView imageView) {
        if (CheckUtil.isEmpty(imgPath)) {
            // An empty path gets the local placeholder instead of a download.
            imageView.setBackgroundResource(R.mipmap.icon_banner_bg);
        } else {
            ImageLoading.getInstance().downLoadImage(imageView, imgPath, 0, 0);
        }
    }
}

/*
 * Swaps the study screen's banners for the server's list without restarting playback. It falls
 * back to loadLocalBanner on any non-200 status or unusable body.
 */
package com.nordaza.code.activity;

import com.android.volley.ext.RequestInfo;
import com.nordaza.code.model.entity.BannerEntity;
import com.nordaza.code.util.CheckUtil;
import com.nordaza.code.util.ModelParser;

import org.apache.http.HttpStatus;

class BannerReplaceCallback extends RequestInfo.NetRequestCallback {

    final StudyActivity studyActivity;

    BannerReplaceCallback(final StudyActivity studyActivity) {
        this.studyActivity = studyActivity;
    }

    @Override
    public void requestSuccess(Exception error, int statusCode, String datas, boolean isCachedData) {
        if(statusCode == HttpStatus.SC_OK){
            BannerEntity entity = ModelParser.parseModel(datas, BannerEntity.class);
            if(CheckUtil.isEmpty(entity) || !entity.CheckCode() || CheckUtil.isEmpty(entity.data)){
                studyActivity.loadLocalBanner();
            } else {
                // The parsed list itself becomes banners, rather than being copied into the
                // existing list.
                studyActivity.banners = entity.data;
                studyActivity.bannerView.setBanners(studyActivity.banners, studyActivity.bannerListener);
                StudyActivity.needReload = true;
            }
        } else {
            // Unlike BannerListCallback, a failed status here also loads the local banners.
            studyActivity.loadLocalBanner();
        }
    }
}

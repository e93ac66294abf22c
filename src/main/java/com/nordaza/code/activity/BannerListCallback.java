/*
 * Applies the banner list response to StudyActivity. A usable body replaces the shown banners and
 * starts the carousel, and an unusable one falls back to loadLocalBanner. Any response, whatever
 * its status, ends a running pull-to-refresh spinner.
 */
package com.nordaza.code.activity;

import com.android.volley.ext.RequestInfo;
import com.nordaza.code.model.entity.BannerEntity;
import com.nordaza.code.util.CheckUtil;
import com.nordaza.code.util.ModelParser;

import org.apache.http.HttpStatus;

import java.util.ArrayList;

class BannerListCallback extends RequestInfo.NetRequestCallback {

    final StudyActivity studyActivity;

    BannerListCallback(final StudyActivity studyActivity) {
        this.studyActivity = studyActivity;
    }

    @Override
    public void requestSuccess(Exception error, int statusCode, String datas, boolean isCachedData) {
        if(statusCode == HttpStatus.SC_OK){
            BannerEntity entity = ModelParser.parseModel(datas, BannerEntity.class);
            // A null parse, a failing CheckCode or empty data all count as unusable.
            if(CheckUtil.isEmpty(entity) || !entity.CheckCode() || CheckUtil.isEmpty(entity.data)){
                studyActivity.loadLocalBanner();
            } else {
                // A non-empty list is refilled in place, otherwise a new ArrayList is made, so
                // either way banners ends up holding exactly entity.data's items.
                if(!CheckUtil.isEmpty(studyActivity.banners)){
                    studyActivity.banners.clear();
                    studyActivity.banners.addAll(entity.data);
                } else {
                    studyActivity.banners = new ArrayList<>();
                    studyActivity.banners.addAll(entity.data);
                }
                studyActivity.bannerView.setBanners(studyActivity.banners, studyActivity.bannerListener);
                studyActivity.bannerView.startPlay();
                // Marks server banners as shown, which lets BannerClickListener open tapped
                // banners.
                StudyActivity.needReload = true;
            }
            if(!CheckUtil.isEmpty(studyActivity.swipeRefresh) && studyActivity.swipeRefresh.isRefreshing()){
                studyActivity.swipeRefresh.setRefreshing(false);
            }
        } else {
            // A non-200 status leaves the current banners alone and only stops the spinner.
            if(!CheckUtil.isEmpty(studyActivity.swipeRefresh) && studyActivity.swipeRefresh.isRefreshing()){
                studyActivity.swipeRefresh.setRefreshing(false);
            }
        }
    }
}

/*
 * Handles the homework list reply. A 200 reply that passes CheckCode with non-empty data is
 * flattened into a new homeWorkEntities list, marked as not loaded locally and shown through
 * updateList. Any other reply falls back to loadLocalData.
 */
package com.nordaza.code.activity.homework;

import com.android.volley.ext.RequestInfo;
import com.nordaza.code.model.homework.HomeWorkListEntity;
import com.nordaza.code.util.CheckUtil;
import com.nordaza.code.util.Log;
import com.nordaza.code.util.ModelParser;

import org.apache.http.HttpStatus;

import java.util.ArrayList;

class HomeWorkListCallback extends RequestInfo.NetRequestCallback {
    final HomeWorkListAcitvity activity;

    HomeWorkListCallback(HomeWorkListAcitvity activity) {
        this.activity = activity;
    }

    @Override
    public void requestSuccess(Exception e, int statusCode, String response, boolean isCacheData) {
        Log.d("requestSuccess 0 time" + System.currentTimeMillis());
        if (statusCode == HttpStatus.SC_OK) {
            HomeWorkListEntity listEntity = ModelParser.parseModel(response, HomeWorkListEntity.class);
            if ((listEntity.CheckCode()) && (!CheckUtil.isEmpty(listEntity.data))) {
                // A fresh list replaces the old one, so entities from an earlier load are not
                // kept.
                this.activity.homeWorkEntities = new ArrayList<>();
                for (int i = 0; i < listEntity.data.size(); ++i) {
                    // Groups are flattened in order, and groups with an empty inner list add
                    // nothing; for example, groups of 2, 0 and 3 entries give 5.
                    if (!CheckUtil.isEmpty(listEntity.data.get(i).getList())) {
                        for (int j = 0; j < listEntity.data.get(i).getList().size(); ++j)
                            this.activity.homeWorkEntities.add(listEntity.data.get(i).getList().get(j));
                    }
                }
                this.activity.loadingFromLocal = false;
                this.activity.updateList(this.activity.homeWorkEntities);
            } else {
                this.activity.loadLocalData();
            }
        } else {
            this.activity.loadLocalData();
        }
        Log.d("requestSuccess1  time" + System.currentTimeMillis());
    }
}

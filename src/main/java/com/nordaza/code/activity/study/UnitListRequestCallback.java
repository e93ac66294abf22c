/*
 * Fills a StudyBaseActivity's unit list from a unit reply. With status 200, a passing CheckCodeMsg
 * and a non-empty model, the list is created or cleared and then refilled. The stored unit table
 * is versioned, cleared and rewritten, and onUnitsLoaded is called. Any other reply changes
 * nothing and shows no message.
 */
package com.nordaza.code.activity.study;

import com.android.volley.ext.RequestInfo;
import com.nordaza.code.model.BookDB.NetUnitModel;
import com.nordaza.code.util.CheckUtil;
import com.nordaza.code.util.ModelParser;

import org.apache.http.HttpStatus;

import java.util.ArrayList;

class UnitListRequestCallback extends RequestInfo.NetRequestCallback {

    final StudyBaseActivity activity;

    UnitListRequestCallback(StudyBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void requestSuccess(Exception e, int statuCode, String msg, boolean isCache) {
        NetUnitModel bean = ModelParser.parseModel(msg, NetUnitModel.class);
        if (statuCode == HttpStatus.SC_OK) { //获取数据成功
            if (bean.CheckCodeMsg()) { //获取数据格式验证成功
                if (!CheckUtil.isEmpty(bean)) {
                    // A null list is created here, so unitList is non-null when onUnitsLoaded
                    // runs.
                    if (activity.unitList == null) {
                        activity.unitList = new ArrayList<>();
                    } else {
                        activity.unitList.clear();
                    }
                    activity.unitList.addAll(bean.data);
                    NetUnitModel.switchSaveVersion(bean.data);
                    NetUnitModel.clearTable();
                    NetUnitModel.saveOrUpdateList(bean.data);
                    activity.onUnitsLoaded();
                }
            }
        }
    }
}

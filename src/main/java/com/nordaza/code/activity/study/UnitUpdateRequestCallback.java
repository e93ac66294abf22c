/*
 * Loads units after a book change, reached from BookListRequestCallback, and writes them into the
 * same activity's unitList and stored table. A non-200 status or a failed CheckCode shows a toast
 * and returns. Unlike UnitListRequestCallback, it checks CheckCode rather than CheckCodeMsg. An
 * empty model returns with no message.
 */
package com.nordaza.code.activity.study;

import com.android.volley.ext.RequestInfo;
import com.nordaza.code.model.BookDB.NetUnitModel;
import com.nordaza.code.util.CheckUtil;
import com.nordaza.code.util.ModelParser;
import com.nordaza.code.util.ToastUtil;

import org.apache.http.HttpStatus;

import java.util.ArrayList;

class UnitUpdateRequestCallback extends RequestInfo.NetRequestCallback {

    final BookListRequestCallback owner;

    UnitUpdateRequestCallback(BookListRequestCallback owner) {
        this.owner = owner;
    }

    @Override
    public void requestSuccess(Exception e, int statuCode, String msg, boolean isCache) {
        NetUnitModel bean = ModelParser.parseModel(msg, NetUnitModel.class);
        if (statuCode != HttpStatus.SC_OK) {
            ToastUtil.toast("返回课本信息失败，请稍候再试");
            return;
        }

        if (!bean.CheckCode()) {
            ToastUtil.toast("返回课本信息失败，请稍候再试");
            return;
        }

        if (!CheckUtil.isEmpty(bean)) {
            if (owner.activity.unitList == null) {
                owner.activity.unitList = new ArrayList<>();
            } else {
                owner.activity.unitList.clear();
            }
            owner.activity.unitList.addAll(bean.data);
            // switchSaveVersion runs on the new data before the table is cleared.
            NetUnitModel.switchSaveVersion(bean.data);
            NetUnitModel.clearTable();
            NetUnitModel.saveOrUpdateList(bean.data);
            owner.activity.onUnitsLoaded();
        }
    }
}

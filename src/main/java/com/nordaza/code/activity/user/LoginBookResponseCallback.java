/*
 * Handles the user's book list fetched after login. A non-200 status shows a connection-failure
 * message. An empty model, a failed check code or empty data sends the user to choose a book.
 * Otherwise, each entry is saved according to its type, listen data is refreshed unless a type-4
 * entry set loginInProgress, and CActivityGroup opens. LoginActivity finishes on both success
 * routes.
 */
package com.nordaza.code.activity.user;

import android.content.Intent;

import com.android.volley.ext.RequestInfo;
import com.nordaza.code.CActivityGroup;
import com.nordaza.code.activity.study.ChooseBookActivity;
import com.nordaza.code.base.AppConstants;
import com.nordaza.code.model.BookDB.NetBookModel;
import com.nordaza.code.util.CheckUtil;
import com.nordaza.code.util.ModelParser;

import org.apache.http.HttpStatus;

// 实现网络请求成功后的回调接口
class LoginBookResponseCallback extends RequestInfo.NetRequestCallback {
    final LoginActivity activity;

    LoginBookResponseCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void requestSuccess(Exception e, int statusCode, String response, boolean isCachedData) {
        if(statusCode == HttpStatus.SC_OK) {
            NetBookModel model = ModelParser.parseModel(response, NetBookModel.class);
            // Returning here keeps CActivityGroup from opening when there is no usable book data.
            if(CheckUtil.isEmpty(model) || !model.CheckCode() || CheckUtil.isEmpty(model.data)) {
                Intent chooseIntent = new Intent(this.activity, ChooseBookActivity.class);
                chooseIntent.putExtra("CHOOSE_BOOK", true);
                chooseIntent.putExtra(AppConstants.SHOW_LEFT_BUTTON_FLAG, false);
                this.activity.startActivity(chooseIntent);
                this.activity.finish();
                return;
            }

            // Types are compared as exact strings. Type "4" saves listen data and sets
            // loginInProgress. Types "0" and "1" save the chosen book and fetch its units only
            // when it has an id. Any other type is skipped.
            for(int i = 0; i < model.data.size(); ++i) {
                NetBookModel book = model.data.get(i);
                if(book.getType().compareTo("4") == 0) {
                    this.activity.loginInProgress = true;
                    NetBookModel.saveListenData(book);
                } else if(book.getType().compareTo("0") == 0 || book.getType().compareTo("1") == 0) {
                    NetBookModel.saveChooseBookMsg(book);
                    if(!CheckUtil.isEmpty(book.getId())) {
                        NetBookModel.getUnitList(book.getId());
                    }
                }
            }

            // If loginInProgress is still false, for example after a list holding only types 0 and
            // 1, the listen data is refreshed instead of taken from a saved entry.
            if(!this.activity.loginInProgress) {
                NetBookModel.refreshListenData();
            }

            Intent groupIntent = new Intent(this.activity, CActivityGroup.class);
            this.activity.startActivity(groupIntent);
            this.activity.finish();
        } else {
            this.activity.showMessage(this.activity, "服务器连接失败,请稍后再试!", this.activity.loginLayout);
        }

    }
}

/*
 * Handles the reply for the self fragment's level book list: a 200 reply that parses and passes
 * its code check is shown in the fragment and then saved, any other status toasts a network-error
 * message, and the refresh spinner is stopped in every case.
 */
package com.nordaza.code.activity.newread;

import com.android.volley.ext.RequestInfo;
import com.nordaza.code.model.model.LevelReadBook;
import com.nordaza.code.util.CheckUtil;
import com.nordaza.code.util.Log;
import com.nordaza.code.util.ModelParser;
import com.nordaza.code.util.ToastUtil;

import org.apache.http.HttpStatus;

class SelfFragmentLevelBookCallback extends RequestInfo.NetRequestCallback {
    final NewReadBookSelfFragment fragment;

    SelfFragmentLevelBookCallback(NewReadBookSelfFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void requestSuccess(Exception error, int statusCode, String response, boolean isChache) {
        if (statusCode == HttpStatus.SC_OK) {
            LevelReadBook levelReadBook = ModelParser.parseModel(response, LevelReadBook.class);
            // Only a reply that parses and passes the code check is shown and saved.
            if (!CheckUtil.isEmpty(levelReadBook) && levelReadBook.CheckCode()) {
                levelReadBook.getList();
                Log.i("levelReadBook==" + levelReadBook.getData());
                fragment.showBooks(levelReadBook.getData());
                fragment.saveBooks(levelReadBook.getData());
            }
        } else {
            ToastUtil.toast("网络连接错误或服务器繁忙,请稍后再试!");
        }
        // Runs after both branches, including a 200 reply that fails to parse, so a
        // pull-to-refresh never leaves the spinner turning.
        if (fragment.refreshLayout.isRefreshing()) fragment.refreshLayout.setRefreshing(false);
    }
}

/*
 * Loads the store fragment's book-store entries. A valid 200 reply replaces storeEntities, saves
 * them and redraws the list, while a non-200 status shows a toast.
 */
package com.nordaza.code.activity.newread;

import com.android.volley.ext.RequestInfo;
import com.nordaza.code.model.model.NewReadBookStoreEntity;
import com.nordaza.code.util.CheckUtil;
import com.nordaza.code.util.ModelParser;
import com.nordaza.code.util.ToastUtil;

import org.apache.http.HttpStatus;

class StoreListRequestCallback extends RequestInfo.NetRequestCallback {
    final NewReadBookStoreFragment fragment;

    StoreListRequestCallback(NewReadBookStoreFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void requestSuccess(Exception error, int statusCode, String response, boolean isCache) {
        if (statusCode == HttpStatus.SC_OK) {
            NewReadBookStoreEntity newReadBook = ModelParser.parseModel(response, NewReadBookStoreEntity.class);
            // A 200 reply that fails to parse or fails CheckCode changes nothing and shows no
            // toast.
            if (!CheckUtil.isEmpty(newReadBook) && newReadBook.CheckCode()) {
                fragment.storeEntities = newReadBook.data;
                NewReadBookStoreEntity.saveOrUpdateList(fragment.storeEntities);
                fragment.showStoreEntities();
            }
        } else {
            ToastUtil.toast("网络连接错误或服务器繁忙,请稍后再试!");
        }
        // The refresh spinner is stopped after every reply that reaches requestSuccess, whether it
        // succeeded or not, so a pull-to-refresh does not stay spinning.
        if (fragment.refreshLayout.isRefreshing()) {
            fragment.refreshLayout.setRefreshing(false);
        }
    }
}

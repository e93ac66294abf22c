/*
 * Routes a click on a homework row to the adapter's item listener, when one is set, with the
 * entity bound to that row.
 */
package com.nordaza.code.activity.homework.adapter;

import android.view.View;

import com.nordaza.code.model.homework.HomeWorkListEntity;
import com.nordaza.code.util.CheckUtil;

class HomeWorkItemClickListener implements View.OnClickListener {
    final HomeWorkListAdapter adapter;
    final HomeWorkListEntity entity;

    HomeWorkItemClickListener(HomeWorkListAdapter adapter,HomeWorkListEntity entity) {
        this.adapter = adapter;
        this.entity = entity;
    }

    @Override
    public void onClick(View v) {
        if (!CheckUtil.isEmpty(adapter.itemClickListener)) {
            // Reads the row position from the view's tag, which getView stores as an Integer.
            adapter.itemClickListener.onItemClick((Integer) v.getTag(), entity);
        }
    }
}

/*
 * Handles a tap on a homework row. It stores the row's position and task id in the list activity's
 * static fields, then marks the entry read and opens it. When offline, it opens the entry only if
 * questions for that task and the current user are already stored locally; otherwise it shows a
 * no-network toast.
 */
package com.nordaza.code.activity.homework;

import com.nordaza.code.activity.homework.adapter.HomeWorkListAdapter;
import com.nordaza.code.base.BaseActivity;
import com.nordaza.code.model.homework.BigQuestion;
import com.nordaza.code.model.homework.HomeWorkListEntity;
import com.nordaza.code.net.Token;
import com.nordaza.code.util.CheckUtil;
import com.nordaza.code.util.ToastUtil;

import java.util.List;

class HomeWorkItemClickListener implements HomeWorkListAdapter.OnItemClickListener {

    final HomeWorkListAcitvity activity;

    HomeWorkItemClickListener(HomeWorkListAcitvity input) {
        activity = input;
    }

    @Override
    public void onItemClick(int position, HomeWorkListEntity entity) {

        // onActivityResult reads these statics back to patch the matching row when the homework
        // screen returns, so they must be set before openHomeWork starts that screen.
        HomeWorkListAcitvity.currentPosition = position;
        HomeWorkListAcitvity.currentTaskId = entity.getTaskid();
        if (BaseActivity.isNetworkAvailable(activity)) {
            activity.markAsRead(entity, position);
            activity.openHomeWork(entity);
        } else {
            List<BigQuestion> questions = BigQuestion.getAllList(entity.getTaskid(), Token.getInstance().userMsgModel.id);
            if (!CheckUtil.isEmpty(questions)) {
                activity.markAsRead(entity, position);
                activity.openHomeWork(entity);
            } else {
                ToastUtil.toast("没有联网哦");
            }
        }
    }
}

/*
 * Opens the homework screen at the small question tapped in the report. The stored task entity is
 * updated with the parent big question position and the tapped position, then HomeWorkActivity
 * starts with the task id as its extra.
 */
package com.nordaza.code.activity.homework;

import android.content.Intent;

import com.nordaza.code.activity.homework.adapter.ReportAdapter;
import com.nordaza.code.model.homework.HomeWorkListEntity;
import com.nordaza.code.model.homework.SmallQuestion;
import com.nordaza.code.util.CheckUtil;

import java.util.List;

/**
 * 答题卡回调
 */
class ReportQuestionClickListener implements ReportAdapter.SmallQuestionClickListener {
    final HomeWorkReportActivity activity;

    ReportQuestionClickListener(HomeWorkReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSmallQuestionClick(SmallQuestion smallQuestion, int position) {
        List<HomeWorkListEntity> list = HomeWorkListEntity.selectOne(this.activity.taskId);
        // If no stored entity matches taskId, the tap does nothing and no screen opens.
        if (!CheckUtil.isEmpty(list)) {
            HomeWorkListEntity entity = list.get(0);
            entity.setChooseItem(smallQuestion.getParentPosition());
            entity.setChooseSubItem(position);
            HomeWorkListEntity.saveOrUpdate(entity);
            Intent intent = new Intent(this.activity, HomeWorkActivity.class);
            intent.putExtra("homework_task_id", this.activity.taskId);
            this.activity.startActivity(intent);
        }
    }
}

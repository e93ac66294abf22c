/*
 * Handles the answer sheet submission reply. On a 200 reply that parses and passes CheckCode, the
 * task id comes from the first small question, the stored task is marked done and the local
 * answers for that task and student are deleted. Success is then shown, and any other reply shows
 * failure.
 */
package com.nordaza.code.activity.homework;

import com.android.volley.ext.RequestInfo;
import com.nordaza.code.model.homework.BigQuestion;
import com.nordaza.code.model.homework.HomeWorkListEntity;
import com.nordaza.code.util.CheckUtil;
import com.nordaza.code.util.ModelParser;

import org.apache.http.HttpStatus;

import java.util.List;

/**
 * 提交答题卡回调
 */
class SubmitAnswerCallback extends RequestInfo.NetRequestCallback {
    final AnswerSheetActivity activity;

    SubmitAnswerCallback(AnswerSheetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void requestSuccess(Exception e, int statusCode, String response, boolean isCacheData) {
        HomeWorkListEntity data = ModelParser.parseModel(response, HomeWorkListEntity.class);
        if ((statusCode == HttpStatus.SC_OK) && (!CheckUtil.isEmpty(data)) && (data.CheckCode())) {
            // The task id goes into the static AnswerSheetActivity.taskId field, so it outlives
            // this callback; the big question's list must have a first entry.
            AnswerSheetActivity.taskId = this.activity.bigQuestion.getList().get(0).getTaskid();
            List<HomeWorkListEntity> list = HomeWorkListEntity.selectOne(AnswerSheetActivity.taskId);
            if (!CheckUtil.isEmpty(list)) {
                HomeWorkListEntity onlyOne = list.get(0);
                onlyOne.setHas_done("1");
                HomeWorkListEntity.saveOrUpdate(onlyOne);
            }
            String stuId = this.activity.bigQuestion.getList().get(0).getStudentId();
            BigQuestion.deleteTask(AnswerSheetActivity.taskId, stuId);
            this.activity.showSubmitResult(true);
        } else {
            this.activity.showSubmitResult(false);
        }
    }
}

/*
 * Handles the question-list response for the report screen. On HTTP 200, if the parsed model
 * passes CheckCode and has a non-empty list, it saves the task's base URL and tags each big
 * question and its sub-questions with the current student, the task id and the parent index. It
 * collects them into a fresh bigQuestions list, starts the background save and shows the report.
 * The parsed model is dropped afterwards; any other status, or an empty list, leaves the screen
 * unchanged.
 */
package com.nordaza.code.activity.homework;

import com.android.volley.ext.RequestInfo;
import com.nordaza.code.model.homework.BigQuestion;
import com.nordaza.code.model.homework.SmallQuestion;
import com.nordaza.code.util.CheckUtil;
import com.nordaza.code.util.ModelParser;

import org.apache.http.HttpStatus;

import java.util.ArrayList;
import java.util.List;

class QuestionListCallback extends RequestInfo.NetRequestCallback {

    final HomeWorkReportActivity activity;

    QuestionListCallback(HomeWorkReportActivity input) {
        activity = input;
    }

    @Override
    public void requestSuccess(Exception e, int statusCode, String response, boolean isCacheData) {
        if (statusCode == HttpStatus.SC_OK) {
            activity.questionModel = ModelParser.parseModel(response, BigQuestion.class);

            if (!CheckUtil.isEmpty(activity.questionModel) && activity.questionModel.CheckCode()) {
                if (!CheckUtil.isEmpty(activity.questionModel.data)
                        && !CheckUtil.isEmpty(activity.questionModel.data.list)) {
                    activity.bigQuestions = new ArrayList<>();

                    BaseWorkActivity.saveBaseUrl(activity.questionModel.data.getBase_url(), activity.taskId);

                    for (int i = 0; i < activity.questionModel.data.getList().size(); i++) {

                        List<SmallQuestion> questions = activity.questionModel.data.getList().get(i).getInfo();

                        if (!CheckUtil.isEmpty(questions)) {
                            for (int j = 0; j < questions.size(); j++) {
                                questions.get(j).setStudentId(activity.userId);
                                questions.get(j).setWorkid(activity.taskId);
                                // The parent index records which big question a sub-question
                                // belongs to; for example, every sub-question of the third big
                                // question gets 2.
                                questions.get(j).setParentPosition(i);
                            }
                            activity.questionModel.data.getList().get(i).setInfo(questions);
                        }
                        activity.questionModel.data.getList().get(i).setStudentId(activity.userId);
                        activity.bigQuestions.add(activity.questionModel.data.getList().get(i));
                    }

                    //异步保存数据
                    activity.saveThread.start();
                    activity.showQuestions();
                }
            }
            activity.questionModel = null;
        }
    }
}

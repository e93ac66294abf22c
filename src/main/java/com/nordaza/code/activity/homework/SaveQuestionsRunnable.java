/*
 * Runs in the background to write the report activity's bigQuestions list to storage with
 * saveAllList(true, …), printing and swallowing any exception.
 */
package com.nordaza.code.activity.homework;

import com.nordaza.code.model.homework.BigQuestion;

class SaveQuestionsRunnable implements Runnable {

    final HomeWorkReportActivity activity;

    SaveQuestionsRunnable(HomeWorkReportActivity input) {
        activity = input;
    }

    @Override
    public void run() {

        try {
            BigQuestion.saveAllList(true, activity.bigQuestions);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

/*
 * Saves what is typed in the second blank of an EditInputQuestionView onto its small question as
 * the user's answer.
 */
package com.nordaza.code.activity.homework.widget;

import android.text.Editable;
import android.text.TextWatcher;

import com.nordaza.code.activity.homework.adapter.CompletionAdapter;

/**
 * 第二个空监听
 */
class SecondBlankWatcher implements TextWatcher {
    /**
     * This is the view whose userAnswers array and small question this watcher updates.
     */
    final EditInputQuestionView questionView;

    SecondBlankWatcher(EditInputQuestionView view) {
        questionView = view;
    }

    /**
     * Each edit trims the text into slot 1, rejoins every slot with CompletionAdapter.joinAnswers,
     * stores the result and sets isdo to 1, so the saved answer carries the other blanks' current
     * text too.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // s 为第二个输入框的当前内容
        questionView.userAnswers[1] = s.toString().trim();
        questionView.activity.getSmallQuestion(questionView.questionIndex, questionView.subIndex).setUseranswer(CompletionAdapter.joinAnswers(questionView.userAnswers));
        questionView.activity.getSmallQuestion(questionView.questionIndex, questionView.subIndex).setIsdo(1);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}

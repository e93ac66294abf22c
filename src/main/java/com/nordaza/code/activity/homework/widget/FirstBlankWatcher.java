/*
 * Saves what is typed in the first blank of an EditInputQuestionView onto its small question as
 * the user's answer.
 */
package com.nordaza.code.activity.homework.widget;

import android.text.Editable;
import android.text.TextWatcher;

import com.nordaza.code.activity.homework.adapter.CompletionAdapter;

/**
 * 第一个空监听
 */
class FirstBlankWatcher implements TextWatcher {
    /**
     * This is the view whose userAnswers array and small question this watcher updates.
     */
    final EditInputQuestionView questionView;

    FirstBlankWatcher(EditInputQuestionView view) {
        questionView = view;
    }

    /**
     * Each edit trims the text into slot 0, rejoins all slots with CompletionAdapter.joinAnswers,
     * stores the result and sets isdo to 1. Typing "  am " saves "am" while the field keeps the
     * spaces.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        questionView.userAnswers[0] = questionView.firstInput.getText().toString().trim();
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

/*
 * Writes every edit of one blank back into its CompletionSubAdapter. The trimmed text goes into
 * userAnswers at holder.position, and the rebuilt joined string is saved on the small question,
 * which is then marked done. The adapter's questionListener is told last. Only onTextChanged does
 * anything, and it runs for programmatic setText during binding as well as for typing.
 */
package com.nordaza.code.activity.homework.adapter;

import android.text.Editable;
import android.text.TextWatcher;

import com.nordaza.code.util.CheckUtil;

/**
 * Keeps userAnswers and the small question's saved answer in step with every edit of one blank.
 */
class CompletionSubTextWatcher implements TextWatcher {
    final CompletionSubAdapter.CompletionViewHolder holder;
    final CompletionSubAdapter adapter;

    CompletionSubTextWatcher(CompletionSubAdapter.CompletionViewHolder holder, CompletionSubAdapter adapter){
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // holder.position must be a valid index into userAnswers. The text is stored trimmed.
        this.adapter.userAnswers[this.holder.position] = this.holder.inputEdit.getText().toString().trim();

        // The whole joined answer string is rebuilt on every change, and the question is marked as
        // done.
        this.adapter.activity.getSmallQuestion(this.adapter.groupIndex,this.adapter.questionIndex).setUseranswer(this.adapter.getUserAnswerString());
        // Any change, even one that empties the field, sets isdo to 1.
        this.adapter.activity.getSmallQuestion(this.adapter.groupIndex,this.adapter.questionIndex).setIsdo(1);

        if(!CheckUtil.isEmpty(this.adapter.questionListener)){
            // Listeners learn only the question index; they read the answer from the small
            // question.
            this.adapter.questionListener.onChanged(this.adapter.questionIndex);
        }


    }
}

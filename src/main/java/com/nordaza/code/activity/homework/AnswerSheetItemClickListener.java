/*
 * Forwards an answer-sheet sub-item tap to the owning activity as result 1, with the tapped
 * position and item, then closes that activity.
 */
package com.nordaza.code.activity.homework;

import com.nordaza.code.activity.homework.adapter.AnswerSheetAdapter;

class AnswerSheetItemClickListener implements AnswerSheetAdapter.AnswerSheetClickListener{
    final AnswerSheetActivity activity;
    AnswerSheetItemClickListener(AnswerSheetActivity input){
        activity = input;
    }

    @Override
    public void onSubItemClick(int position, int item) {
        activity.setResultData(1, position, item);
        activity.finish();
    }
}

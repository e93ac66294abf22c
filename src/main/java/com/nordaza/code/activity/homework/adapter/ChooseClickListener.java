/*
 * Handles a tap on an option row. While the work is not done, it stores the tapped option's label
 * as the question's user answer, marks the question as done and reports the position to the
 * adapter's chooseListener.
 */
package com.nordaza.code.activity.homework.adapter;

import android.view.View;

class ChooseClickListener implements View.OnClickListener {
    final ChooseAdapter.ChooseViewHolder holder;
    final ChooseAdapter adapter;

    ChooseClickListener(ChooseAdapter.ChooseViewHolder holder,ChooseAdapter adapter){
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        if(!this.adapter.activity.isWorkDone()){
            // The label, such as "B", is stored rather than the position. The adapter's
            // selectedIndex is not touched here.
            this.adapter.activity.getSmallQuestion(this.adapter.groupIndex,this.adapter.questionIndex).setUseranswer(this.adapter.activity.getSmallQuestion(this.adapter.groupIndex,this.adapter.questionIndex).getSmallQChooseLable(holder.position));
            this.adapter.activity.getSmallQuestion(this.adapter.groupIndex,this.adapter.questionIndex).setIsdo(1);
            this.adapter.chooseListener.onChanged(holder.position);
        }
    }
}

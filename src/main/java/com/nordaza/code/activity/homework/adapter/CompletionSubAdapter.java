/*
 * Shows and collects the blanks of one fill-in-the-blank question inside HomeWorkActivity.
 * rightAnswers decides the row count. Each row is a label for the right answer plus an EditText.
 * Every holder carries a CompletionSubTextWatcher that writes the row's text into userAnswers by
 * holder.position. The watcher then saves the joined string from getUserAnswerString on the small
 * question that groupIndex and questionIndex pick out. bindViewHolder colours rows by the
 * activity's done state and the question's demo and right flags.
 */
package com.nordaza.code.activity.homework.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.nordaza.code.activity.homework.HomeWorkActivity;
import com.nordaza.code.base.Library;
import com.nordaza.code.util.CheckUtil;
import com.nordaza.code.util.RelayoutViewTool;
import com.nordaza.ktslib.R;

/**
 * Adapter for one fill-in-the-blank question. There is one row per right answer, and typed text is
 * written back into userAnswers by CompletionSubTextWatcher.
 */
public class CompletionSubAdapter extends RecyclerView.Adapter {
    protected AnswerListener listener                       = null;
    /**
     * Notified with questionIndex after each edit; it may be null.
     */
    OnAnswerChangedListener  questionListener               = null;
    protected HomeWorkActivity activity                     = null;
    protected int            groupIndex                     = 0;
    protected int            questionIndex                  = 0;
    /**
     * Stored as the reference the caller passed, so the watcher's writes land in the caller's
     * array. It needs at least as many slots as rightAnswers has rows.
     */
    String[]                 userAnswers                    = null;
    private String[]         rightAnswers                   = null;

    public CompletionSubAdapter(HomeWorkActivity act, AnswerListener listener, OnAnswerChangedListener questionListener, int groupIndex,
            int questionIndex,String[] answers,String[] userAns){
        this.activity = act;
        this.listener = listener;
        this.questionListener = questionListener;
        this.groupIndex = groupIndex;
        this.questionIndex = questionIndex;
        this.userAnswers = userAns;
        this.rightAnswers = answers;
    }

    public void refresh() {
        // Rebinds every row. Each bind can fire the row's watcher through setText and save the
        // answer again.
        notifyDataSetChanged();
    }

    public CompletionViewHolder createItemHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this.activity).inflate(R.layout.homework_question_completion1tab_sub_adapter, parent, false);
        // Scaled by Library.screenScale, whereas BaseUnitActivity scales by screenWidthScale.
        RelayoutViewTool.relayoutViewWithScale(view, Library.screenScale);
        return new CompletionViewHolder(view);
    }

    public void bindViewHolder(CompletionViewHolder holder, int position) {
        // This must be set before setText below. setText fires the row's watcher, which writes to
        // userAnswers at this index.
        holder.position = position;
        // Demo questions show the bare right answer with no label and hide the input.
        if (this.activity.getSmallQuestion(this.groupIndex, this.questionIndex).getIsDemo()) {
            // Demo rows assume rightAnswers is non-null and long enough for this position.
            holder.answerText.setText(Html.fromHtml(rightAnswers[position]));
            holder.inputEdit.setVisibility(View.GONE);
            holder.answerText.setVisibility(View.VISIBLE);
        } else if (!CheckUtil.isEmpty(rightAnswers)) {
            // The label line is only filled when this row has a non-empty right answer.
            if (rightAnswers.length >= 0 && position <= rightAnswers.length - 1 && !CheckUtil.isEmpty(rightAnswers[position])) {
                holder.answerText.setText(Html.fromHtml(this.activity.getResources().getString(R.string.homework_question_right_answer)
                        + rightAnswers[position]));
            }
        }

        // Rows with text are filled from userAnswers, so answers saved earlier show up when the
        // list is rebuilt.
        if(!CheckUtil.isEmpty(userAnswers)){
            // Rows beyond the end of userAnswers, or with an empty entry, leave the input text as
            // it is.
            if(userAnswers.length>= 0 && position <= userAnswers.length-1 && !CheckUtil.isEmpty(userAnswers[position])){
                // This fires CompletionSubTextWatcher, so binding also rewrites the question's saved
                // answer and marks it done. The answer is shown as typed, not read as HTML.
                holder.inputEdit.setText(userAnswers[position]);
            }
        }

        // After submission, a correct question hides the answer line and paints the input as
        // right. Otherwise the answer line stays visible and the input is painted as wrong.
        if(this.activity.isWorkDone()){
            if (this.activity.getSmallQuestion(this.groupIndex, this.questionIndex).getIsChooseRight()) {
                holder.answerText.setVisibility(View.GONE);
                holder.inputEdit.setTextColor(this.activity.getResources().getColor(R.color.home_work_item_right_bg));
                holder.inputEdit.setBackground(this.activity.getResources().getDrawable(R.drawable.homework_question_complition1_edit_right));
            } else {
                // Blank slots get no hint, so an unanswered blank reads as empty after submission.
                if (!CheckUtil.isEmpty(userAnswers) && userAnswers.length>= 0 && position <= userAnswers.length-1 && CheckUtil.isEmpty(userAnswers[position])) {
                    // This applies only to a wrong or unanswered question. The hint is cleared
                    // only for an empty slot inside the array.
                    holder.inputEdit.setHint("");
                }
                if (!this.activity.getSmallQuestion(this.groupIndex, this.questionIndex).getIsDemo()) {
                    holder.answerText.setVisibility(View.VISIBLE);
                    holder.inputEdit.setTextColor(this.activity.getResources().getColor(R.color.home_work_item_wrong_bg));
                    holder.inputEdit.setBackground(this.activity.getResources().getDrawable(R.drawable.homework_question_complition1_edit_wrong));
                }
            }
        } else {
            holder.answerText.setVisibility(View.GONE);
        }

        // Demo questions always show the answer text, overriding any GONE set above.
        if(this.activity.getSmallQuestion(this.groupIndex, this.questionIndex).getIsDemo()){
            holder.answerText.setVisibility(View.VISIBLE);
        }
    }

    public class CompletionViewHolder extends RecyclerView.ViewHolder {
        /**
         * -1 until the first bind. The watcher indexes userAnswers with it, so text must not
         * change before binding.
         */
        public int      position   = -1;
        public TextView answerText = null;
        public EditText inputEdit  = null;

        public CompletionViewHolder(View parent){
            super(parent);
            this.answerText = (TextView) parent.findViewById(R.id.answer_completion1tab_answer_textview);
            this.inputEdit = (EditText) parent.findViewById(R.id.answer_completion1tab_input_editview);
            // Whether the work is done is checked only when the holder is created. A done state
            // locks the input against editing.
            if(activity.isWorkDone()){
                // Both flags are turned off, so the field takes focus neither from keys nor from
                // touch.
                this.inputEdit.setFocusable(false);
                this.inputEdit.setFocusableInTouchMode(false);
            }
            // One watcher per holder. It reads holder.position on each change, so it follows
            // rebinding.
            this.inputEdit.addTextChangedListener(new CompletionSubTextWatcher(this, CompletionSubAdapter.this));
        }
    }

    @Override
    public int getItemCount() {
        // The row count follows rightAnswers; null or empty gives 0 rows.
        return CheckUtil.isEmpty(rightAnswers) ? 0 : this.rightAnswers.length;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((CompletionViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    public String[] getUserAnswers() {
        return userAnswers;
    }

    public void setUserAnswers(String[] userAnswers) {
        this.userAnswers = userAnswers;
    }

    public String[] getRightAnswers() {
        return rightAnswers;
    }

    public void setRightAnswers(String[] rightAnswers) {
        // No notifyDataSetChanged here; the caller must call refresh for the row count to follow.
        this.rightAnswers = rightAnswers;
    }

    /**
     * Joins user answers with ",". A null entry becomes empty, so {"a", null, "c"} gives "a,,,,c".
     * A null or empty array gives "".
     */
    public String getUserAnswerString(){
        // Entries are joined with ",,". For example, {"5"} builds "5,," and returns "5".
        String sAnswer = "";
        if(!CheckUtil.isEmpty(this.userAnswers)){
            String sTemp = "";
            for(String str:this.userAnswers){
                if(str == null){
                    str = "";
                }
                sTemp += (str + ",,");
            }
            // Drops the trailing ",," added after the last entry.
            sAnswer = sTemp.substring(0,sTemp.length()-2);
        }
        return sAnswer;
    }
}

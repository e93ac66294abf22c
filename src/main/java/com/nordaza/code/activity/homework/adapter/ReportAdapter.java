/*
 * Shows the report screen. Each outer row is one big question with a Roman-numeral heading and a
 * grid of its small questions, numbered and coloured by result. setQuestions copies the list and
 * numbers the small questions one after another across all groups. Each bind builds a fresh
 * SheetGridAdapter for the row's grid. A tap on a grid cell goes through SheetItemClickListener to
 * the SmallQuestionClickListener passed in.
 */
package com.nordaza.code.activity.homework.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nordaza.code.activity.practice.gridview.PracticeReportGridview;
import com.nordaza.code.model.homework.BigQuestion;
import com.nordaza.code.model.homework.SmallQuestion;
import com.nordaza.code.util.CheckUtil;
import com.nordaza.code.util.IntegertoRoman;
import com.nordaza.ktslib.R;

import java.util.ArrayList;
import java.util.List;

public class ReportAdapter extends RecyclerView.Adapter {
    private Context             context      = null;
    private List<BigQuestion>   bigQuestions = null;
    /**
     * Each bind replaces this field, so it only refers to the grid adapter created most recently.
     */
    private SheetGridAdapter    sheetAdapter = null;
    /**
     * Package-visible so SheetItemClickListener can reach it. It may be null; the click path
     * checks for that.
     */
    SmallQuestionClickListener  listener     = null;

    public ReportAdapter(Context context, SmallQuestionClickListener listener){
        this.context = context;
        this.listener = listener;
    }

    /**
     * A null or empty argument leaves the current list as it was. This method does not call
     * notifyDataSetChanged, so the caller has to refresh the list.
     */
    public void setQuestions(List<BigQuestion> questions ){
        if(CheckUtil.isEmpty(this.bigQuestions)){
            this.bigQuestions = new ArrayList<>();
        }

        if(!CheckUtil.isEmpty(questions)){
            this.bigQuestions.clear();
            this.bigQuestions.addAll(questions);

            // For example, groups with 3 and 2 small questions are numbered 1–3 and 4–5. A group
            // with no info uses no numbers. addAll copies references, so setSmallIndex changes the
            // caller's SmallQuestion objects.
            int nSmallIndex = 0;
            for (int i = 0;i < this.bigQuestions.size(); i++){
                if(!CheckUtil.isEmpty(this.bigQuestions.get(i).getInfo())){
                    for(int j = 0;j < this.bigQuestions.get(i).getInfo().size(); j++) {
                        nSmallIndex++;
                        this.bigQuestions.get(i).getInfo().get(j).setSmallIndex(nSmallIndex);
                    }
                }
            }
        }
    }

    public ReportViewHolder createItemHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this.context).inflate(R.layout.homework_report_adapter_layout, parent, false);
        return new ReportViewHolder(view);
    }

    public void bindViewHolder(ReportViewHolder holder, int position) {
        if(!CheckUtil.isEmpty(this.bigQuestions)){
            if(!CheckUtil.isEmpty(this.bigQuestions.get(position).getDirections())){
                holder.titleText.setVisibility(View.VISIBLE);
                // The numeral comes right before the directions. For example, position 1 gives
                // "II" followed by the directions.
                holder.titleText.setText(IntegertoRoman.intToRoman(position + 1) + this.bigQuestions.get(position).getDirections());
            }else{
                holder.titleText.setVisibility(View.GONE);
            }

            if(!CheckUtil.isEmpty(this.bigQuestions.get(position).getInfo())){
                // A new grid adapter is made on each bind, so a recycled row never keeps another
                // group's questions.
                this.sheetAdapter = new SheetGridAdapter(this.context);
                this.sheetAdapter.setQuestions(this.bigQuestions.get(position).getInfo());
                this.sheetAdapter.setType(this.bigQuestions.get(position).getType());
                holder.gridView.setAdapter(this.sheetAdapter);
                holder.gridView.setTag(position);
            } else {
                // Clearing the adapter stops a recycled grid from showing the previous group's
                // cells.
                holder.gridView.setAdapter(null);
            }
        }
    }

    /**
     * An inner class, so getReportAdapter can return the enclosing ReportAdapter for the cell
     * click listener.
     */
    public class SheetGridAdapter extends BaseAdapter {
        private Context           context   = null;
        List<SmallQuestion>       questions = null;
        private LayoutInflater    inflater  = null;
        /**
         * Compared against "6" in getView, where that type makes every cell blue.
         */
        private String            type      = "0";

        public SheetGridAdapter(Context context){
            this.context = context;
            this.inflater = LayoutInflater.from(this.context);
        }

        // the report adapter this grid adapter belongs to
        ReportAdapter getReportAdapter(){
            return ReportAdapter.this;
        }

        public void setQuestions(List<SmallQuestion> questions ){
            if(CheckUtil.isEmpty(this.questions)){
                this.questions = new ArrayList<>();
            }

            if(!CheckUtil.isEmpty(questions)){
                this.questions.clear();
                this.questions.addAll(questions);
            }
        }

        public void setType(String strType){
            this.type = strType;
        }

        @Override
        public int getCount() {
            return !CheckUtil.isEmpty(this.questions) ? this.questions.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            // When the list is empty, this returns a boxed Integer 0 instead of a question.
            return CheckUtil.isEmpty(this.questions) ? 0 : questions.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            SheetItemHolder holder = null;
            // A new cell is inflated only when there is no view to reuse. Its holder is kept in
            // the view's tag for later reuse.
            if(CheckUtil.isEmpty(view)){
                view = this.inflater.inflate(R.layout.answer_sheet_subitem_layout, null);
                holder = new SheetItemHolder();
                holder.numberText = (TextView) view.findViewById(R.id.answer_sheet_subitem_tv);
                view.setTag(holder);
            } else {
                holder = (SheetItemHolder) view.getTag();
            }

            // Shows the number set by ReportAdapter.setQuestions, so numbers continue from one
            // group to the next.
            holder.numberText.setText("" + this.questions.get(position).getSmallIndex());
            holder.numberText.setTextColor(this.context.getResources().getColor(R.color.white));

            // A cell is blue when the type is "6" or the question has no answer. Otherwise it is
            // green or red by getIsChooseRight.
            if(this.type.compareTo("6") == 0){
                holder.numberText.setBackgroundResource(R.mipmap.icon_practice_report_blue);
            }else if(CheckUtil.isEmpty(this.questions.get(position).getAnswer())){
                holder.numberText.setBackgroundResource(R.mipmap.icon_practice_report_blue);
            }else{
                if(this.questions.get(position).getIsChooseRight()){
                    holder.numberText.setBackgroundResource(R.mipmap.icon_practice_score_green);
                }else{
                    holder.numberText.setBackgroundResource(R.mipmap.icon_practice_score_red);
                }
            }

            // A new listener is set on each call, so it always holds the position the cell is
            // showing now.
            holder.numberText.setOnClickListener(new SheetItemClickListener(this, position));
            return view;
        }

        class SheetItemHolder {
            public TextView numberText = null;
        }
    }

    public class ReportViewHolder extends RecyclerView.ViewHolder {
        public TextView                 titleText  = null;
        public PracticeReportGridview   gridView   = null;

        public ReportViewHolder(View parent){
            super(parent);
            this.titleText = (TextView) parent.findViewById(R.id.homework_report_item_title_tv);
            this.gridView = (PracticeReportGridview) parent.findViewById(R.id.homework_report_gridview);
        }
    }

    @Override
    public int getItemCount() {
        return CheckUtil.isEmpty(this.bigQuestions) ? 0 : this.bigQuestions.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast relies on onCreateViewHolder only ever returning ReportViewHolder instances.
        bindViewHolder((ReportViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    /**
     * Receives the tapped small question and its position within its own group's grid, not its
     * report-wide number.
     */
    public interface SmallQuestionClickListener {
        public void onSmallQuestionClick(SmallQuestion smallQuestion, int position);
    }
}

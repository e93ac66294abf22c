/*
 * Shows the options of one small question in a RecyclerView. The question is fetched from the
 * activity by group and question index. The constructor takes a snapshot of the chosen option's
 * position, the correct option's position and the layout flag. bindViewHolder then styles each row
 * in one of three modes: demo, graded once the work is done, or in progress with the current
 * choice highlighted. A tap goes through ChooseClickListener, which writes the answer to the
 * question and calls chooseListener. The highlight only moves when setSelectedIndex is called,
 * which redraws every row.
 */
package com.nordaza.code.activity.homework.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordaza.code.activity.homework.HomeWorkActivity;
import com.nordaza.code.base.Library;
import com.nordaza.code.net.ImageLoading;
import com.nordaza.code.util.CheckUtil;
import com.nordaza.code.util.FileUtils;
import com.nordaza.code.util.Log;
import com.nordaza.code.util.RelayoutViewTool;
import com.nordaza.ktslib.R;

public class ChooseAdapter extends RecyclerView.Adapter {
    protected AnswerListener listener             = null;
    /**
     * Called by ChooseClickListener with the tapped option's position, but only while the work is
     * not done.
     */
    OnAnswerChangedListener  chooseListener       = null;
    protected HomeWorkActivity activity           = null;
    protected int            groupIndex           = 0;
    protected int            questionIndex        = 0;
    /**
     * The value -1 means nothing is chosen. The graded branch in bindViewHolder tests for exactly
     * -1 to show the correct option without a status icon.
     */
    protected int            selectedIndex        = -1;
    protected int            answerIndex          = -1;
    /**
     * Fixed at construction. It picks both the row layout and the colours used for the chosen and
     * unchosen rows.
     */
    protected boolean        isImgLayout          = false;

    public ChooseAdapter(HomeWorkActivity act, AnswerListener listener, OnAnswerChangedListener chooseListener, int groupIndex,int questionIndex){
        this.activity = act;
        this.listener = listener;
        this.chooseListener = chooseListener;
        this.groupIndex = groupIndex;
        this.questionIndex = questionIndex;
        // Both indexes are read once, from the question's stored user answer and correct answer. A
        // later change to the question's user answer does not move selectedIndex until
        // setSelectedIndex is called.
        this.selectedIndex = activity.getSmallQuestion(this.groupIndex,this.questionIndex).getChooseItemNum(activity.getSmallQuestion(this.groupIndex,this.questionIndex).getUseranswer());
        this.answerIndex = activity.getSmallQuestion(this.groupIndex,this.questionIndex).getAnswerItemNum(activity.getSmallQuestion(this.groupIndex,this.questionIndex).getAnswer());
        this.isImgLayout = activity.getSmallQuestion(this.groupIndex,this.questionIndex).getIsImgLayout();
    }

    public void refresh(){
        notifyDataSetChanged();
    }

    public ChooseViewHolder createItemHolder(ViewGroup parent, int type) {
        // The viewType is ignored, so every row of this adapter uses the same layout.
        View view = LayoutInflater.from(this.activity).inflate(this.isImgLayout?R.layout.homework_choose_itemadapter_img:R.layout.homework_choose_itemadapter_text, parent, false);
        RelayoutViewTool.relayoutViewWithScale(view, Library.screenScale);
        return new ChooseViewHolder(view);
    }

    public void bindViewHolder(ChooseViewHolder holder, int position) {
        // Rows are recycled, so position is rewritten on each bind. The click listener reads it at
        // tap time to know which option was tapped.
        holder.position = position;
        // Label and text are joined and parsed as HTML. For example, label "A" and text "<b>5</b>"
        // show as "A: 5" with the 5 in bold.
        holder.titleText.setText(Html.fromHtml(activity.getSmallQuestion(this.groupIndex,this.questionIndex).getSmallQChooseLable(position)+": "+
                activity.getSmallQuestion(this.groupIndex,this.questionIndex).getSmallQChooseStr(position)));

        // An image appears only when the option has a source. A local copy from buildLocalPath is
        // used when it exists; otherwise the image is downloaded from getBaseUrl() plus the
        // source.
        if(!CheckUtil.isEmpty(activity.getSmallQuestion(this.groupIndex,this.questionIndex).getSmallQChooseSrc(position))){
            holder.imageView.setVisibility(View.VISIBLE);
            if(FileUtils.checkFileLExists(this.activity.buildLocalPath(activity.getSmallQuestion(this.groupIndex,this.questionIndex).getSmallQChooseSrc(position)))){
                holder.imageView.setImageBitmap(this.activity.getLocalBitmap(activity.getSmallQuestion(this.groupIndex,this.questionIndex).getSmallQChooseSrc(position)));
            } else {
                ImageLoading.getInstance().downLoadImage(holder.imageView, this.activity.getBaseUrl()+activity.getSmallQuestion(this.groupIndex,this.questionIndex).getSmallQChooseSrc(position), 0, 0);
            }
        }else{
            // Hiding is needed because a recycled row may still be showing an image from another
            // option.
            holder.imageView.setVisibility(View.GONE);
        }

        // Demo questions get neutral styling and no icon, whatever the answers are.
        if(activity.getSmallQuestion(this.groupIndex,this.questionIndex).getIsDemo()){
            holder.statusIcon.setVisibility(View.INVISIBLE);
            holder.titleText.setTextColor(this.activity.getResources().getColor(R.color.default_font_color));
            holder.itemLayout.setBackground(this.activity.getResources().getDrawable(R.drawable.homework_choose_item_bg));
        }else if(activity.isWorkDone()){
            // The icon is made visible first; the branches below that need no icon hide it again.
            holder.statusIcon.setVisibility(View.VISIBLE);
            // The correct option turns green with a check whenever any option is chosen, whether
            // or not the user picked it.
            if(position == this.answerIndex && this.selectedIndex >= 0){//right answer, something is chosen
                Log.i("aaaem ="+answerIndex);
                holder.titleText.setTextColor(this.activity.getResources().getColor(R.color.home_work_item_right_bg));
                holder.itemLayout.setBackground(this.activity.getResources().getDrawable(R.drawable.homework_choose_item_bg_right));
                holder.statusIcon.setImageResource(R.mipmap.homework_item_right);
            } else if(position == this.answerIndex && this.selectedIndex == -1){//right answer, nothing is chosen
                Log.i("aaaem ="+answerIndex);

                holder.titleText.setTextColor(this.activity.getResources().getColor(R.color.home_work_item_right_bg));
                holder.itemLayout.setBackground(this.activity.getResources().getDrawable(R.drawable.homework_choose_item_bg_right));
                holder.statusIcon.setVisibility(View.INVISIBLE);
                holder.statusIcon.setImageResource(R.mipmap.homework_item_right);
            }else if(this.selectedIndex == holder.position && this.selectedIndex == position){//the chosen item
                if(this.activity.getSmallQuestion(this.groupIndex,this.questionIndex).getIsChooseRight()){
                    holder.titleText.setTextColor(this.activity.getResources().getColor(R.color.home_work_item_right_bg));
                    holder.itemLayout.setBackground(this.activity.getResources().getDrawable(R.drawable.homework_choose_item_bg_right));
                    holder.statusIcon.setImageResource(R.mipmap.homework_item_right);
                } else {
                    holder.titleText.setTextColor(this.activity.getResources().getColor(R.color.home_work_item_wrong_bg));
                    holder.itemLayout.setBackground(this.activity.getResources().getDrawable(R.drawable.homework_choose_item_bg_wrong));
                    holder.statusIcon.setImageResource(R.mipmap.homework_item_wrong);
                }
            }else if(position != this.answerIndex && this.selectedIndex != position){//others
                holder.statusIcon.setVisibility(View.INVISIBLE);
                holder.titleText.setTextColor(this.activity.getResources().getColor(R.color.default_font_color));
                holder.itemLayout.setBackground(this.activity.getResources().getDrawable(R.drawable.homework_choose_item_bg));
            }
        } else {
            // In progress, no row shows an icon. Only the chosen row is highlighted, and the image
            // and text layouts use different colours and backgrounds.
            holder.statusIcon.setVisibility(View.INVISIBLE);
            if(this.selectedIndex == holder.position && this.selectedIndex == position){
                if(this.isImgLayout){
                    holder.titleText.setTextColor(this.activity.getResources().getColor(R.color.home_work_item_choose_bg));
                    holder.itemLayout.setBackground(this.activity.getResources().getDrawable(R.drawable.homework_choose_item_bg_choose_img));
                }else{
                    holder.titleText.setTextColor(this.activity.getResources().getColor(R.color.white));
                    holder.itemLayout.setBackground(this.activity.getResources().getDrawable(R.drawable.homework_choose_item_bg_choose));
                }
            }else{
                if(this.isImgLayout){
                    holder.titleText.setTextColor(this.activity.getResources().getColor(R.color.home_work_item_choose_bg));
                }else{
                    holder.titleText.setTextColor(this.activity.getResources().getColor(R.color.default_font_color));
                }
                holder.itemLayout.setBackground(this.activity.getResources().getDrawable(R.drawable.homework_choose_item_bg));
            }
        }
    }

    /**
     * Caches the row's views. position stays -1 until the first bind.
     */
    public class ChooseViewHolder extends RecyclerView.ViewHolder {
        public int          position   = -1;
        public TextView     titleText  = null;
        public ImageView    imageView  = null;
        public ImageView    statusIcon = null;
        public RelativeLayout         itemLayout = null;
        public View         endView    = null;
        public boolean      enabled    = true;


        public ChooseViewHolder(View parent){
            super(parent);
            this.itemLayout = (RelativeLayout) parent.findViewById(R.id.answer_sheet_item_layout);
            this.titleText = (TextView) parent.findViewById(R.id.answer_sheet_item_textv);
            this.imageView = (ImageView) parent.findViewById(R.id.answer_sheet_item_imgv);
            this.statusIcon = (ImageView) parent.findViewById(R.id.answer_sheet_item_img);
            this.endView = parent.findViewById(R.id.answer_sheet_item_endview);
            // One listener is made per holder when it is created. Because it reads holder.position
            // at tap time, a recycled holder reports its current option.
            this.itemLayout.setOnClickListener(new ChooseClickListener(this, ChooseAdapter.this));
        }
    }

    @Override
    public int getItemCount() {
        // The count is read from the question on every call, not cached.
        return activity.getSmallQuestion(this.groupIndex,this.questionIndex).getSmallQChooseNum();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast relies on onCreateViewHolder only ever returning ChooseViewHolder instances.
        bindViewHolder((ChooseViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * Every row is redrawn because both the old and the new chosen rows change. The question's
     * stored answer is not changed here.
     */
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        notifyDataSetChanged();
    }

}

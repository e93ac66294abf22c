/*
 * Builds the page for one choice-type small question: a title, an optional picture and a
 * two-column grid of options from ChooseAdapter. The constructor stores the activity, indices and
 * listener, then calls initView, which reads the small question through them. The adapter is given
 * this view as its OnAnswerChangedListener. onChanged hands the reported position back to that
 * adapter as its selected index, so a pick is drawn by the same adapter that reported it.
 */
package com.nordaza.code.activity.homework.widget;

import android.content.Context;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.text.Html;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordaza.code.activity.homework.HomeWorkActivity;
import com.nordaza.code.activity.homework.adapter.AnswerListener;
import com.nordaza.code.activity.homework.adapter.ChooseAdapter;
import com.nordaza.code.activity.homework.adapter.OnAnswerChangedListener;
import com.nordaza.code.base.BaseActivity;
import com.nordaza.code.net.ImageLoading;
import com.nordaza.code.util.CheckUtil;
import com.nordaza.code.util.FileUtils;
import com.nordaza.code.widget.XRecyclerView;
import com.nordaza.ktslib.R;

/**
 * 选择题布局
 */
public class ChooseQuestionView extends HomeWorkQuestionLayout implements OnAnswerChangedListener {
    private TextView titleView = null;
    private ImageView titleImage = null;
    private XRecyclerView listView = null;

    private ChooseAdapter answerAdapter = null;

    /**
     * These constructors set none of the fields that initView reads.
     */
    public ChooseQuestionView(Context context) {
        super(context);
    }

    public ChooseQuestionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChooseQuestionView(HomeWorkActivity pActivity, int questionIndex, int subIndex, AnswerListener listener) {
        super(pActivity);
        activity = pActivity;
        this.questionIndex = questionIndex;
        this.subIndex = subIndex;
        adapterListener = listener;
        initView();
    }

    @Override
    public void onPageSelected(int pPosition) {

    }

    @Override
    public void refreshView() {

    }

    @Override
    public void onPlayStateChanged(int pPlayStateId) {

    }

    @Override
    public void initView() {
        LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        contentLayout = (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.homework_subgroup_viewpage_choose_bottom, null);
        addView(contentLayout, contentParams);
        setGravity(Gravity.TOP);
        titleView = (TextView) contentLayout.findViewById(R.id.q_sub_title);
        // The placeholder title is used when the type data is missing or its parsed content is
        // empty, and the || skips getContent() once the first check holds. The number is subIndex
        // + 1, so subIndex 2 reads "(3) _____ .".
        if (CheckUtil.isEmpty(activity.getSmallQuestion(questionIndex, subIndex).getSmallQuestionType1256()) || CheckUtil.isEmpty(BaseActivity.parseContent(activity.getSmallQuestion(questionIndex, subIndex).getSmallQuestionType1256().getContent()))) {
            titleView.setText(Html.fromHtml(decorateUnanswered("(" + (subIndex + 1) + ") _____ .\n")));
        } else {
            // The shown text is formatText over the raw content, whereas the emptiness test above
            // used parseContent.
            titleView.setText(Html.fromHtml(decorateUnanswered(BaseActivity.formatText(activity.getSmallQuestion(questionIndex, subIndex).getSmallQuestionType1256().getContent()))));
        }

        titleImage = (ImageView) contentLayout.findViewById(R.id.q_sub_title_img);
        // An existing local file is decoded from disk; otherwise the picture is downloaded from
        // getBaseUrl() plus the path. An empty path hides the view with GONE.
        if (!CheckUtil.isEmpty(activity.getSmallQuestion(questionIndex, subIndex).getImage())) {
            titleImage.setVisibility(View.VISIBLE);
            if (FileUtils.checkFileLExists(activity.buildLocalPath(activity.getSmallQuestion(questionIndex, subIndex).getImage()))) {
                titleImage.setImageBitmap(activity.getLocalBitmap(activity.getSmallQuestion(questionIndex, subIndex).getImage()));
            } else {
                ImageLoading.getInstance().downLoadImage(titleImage, activity.getBaseUrl() + activity.getSmallQuestion(questionIndex, subIndex).getImage(), 0, 0);
            }
        } else {
            titleImage.setVisibility(View.GONE);
        }

        listView = (XRecyclerView) contentLayout.findViewById(R.id.q_sub_xrecycler_list);
        // Options are laid out two per row, whatever their count.
        listView.setLayoutManager(new GridLayoutManager(activity, 2));
        answerAdapter = new ChooseAdapter(activity, adapterListener, this, questionIndex, subIndex);
        listView.setItemAnimator(new DefaultItemAnimator());
        answerAdapter.refresh();
        listView.setAdapter(answerAdapter);
    }

    /**
     * The position is passed on unchanged as the adapter's selected index.
     */
    @Override
    public void onChanged(int position) {
        answerAdapter.setSelectedIndex(position);
    }


}

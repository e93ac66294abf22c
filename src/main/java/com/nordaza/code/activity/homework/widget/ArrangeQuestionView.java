/*
 * Builds the page for one arrange-type small question: the question content as the title, an
 * optional picture, and a grid of answer items from CompletionGroupAdapter. The constructor reads
 * the small question from the activity by questionIndex and subIndex and cleans its content. Only
 * then does it call initView, which needs activity, both indices and adapterListener already set.
 * The adapter gets this view as its change listener, but onChanged here does nothing, and the
 * page, refresh and play hooks are empty as well.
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
import com.nordaza.code.activity.homework.adapter.CompletionGroupAdapter;
import com.nordaza.code.activity.homework.adapter.OnAnswerChangedListener;
import com.nordaza.code.base.BaseActivity;
import com.nordaza.code.net.ImageLoading;
import com.nordaza.code.util.CheckUtil;
import com.nordaza.code.util.FileUtils;
import com.nordaza.code.widget.XRecyclerView;
import com.nordaza.ktslib.R;

/**
 * 排序题布局
 */
public class ArrangeQuestionView extends HomeWorkQuestionLayout implements OnAnswerChangedListener {
    private TextView titleView = null;
    private ImageView titleImage = null;
    private XRecyclerView listView = null;

    private CompletionGroupAdapter answerAdapter = null;

    public static final String BLANK_MARK = "__";
    private String content = "";
    private boolean readOnly = false;

    /**
     * These two constructors set none of the activity, index or listener fields that initView
     * reads.
     */
    public ArrangeQuestionView(Context context) {
        super(context);
    }

    public ArrangeQuestionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ArrangeQuestionView(HomeWorkActivity pActivity, int questionIndex, int subIndex, AnswerListener listener) {
        super(pActivity);
        activity = pActivity;
        this.questionIndex = questionIndex;
        this.subIndex = subIndex;
        adapterListener = listener;
        readOnly = activity.isWorkDone();
        content = BaseActivity.parseContent(activity.getSmallQuestion(questionIndex, subIndex).getSmallQuestionType1256().getContent());
        // When getIsarrange() is non-zero, every "__" is removed. replaceAll takes a regex, but
        // "__" holds no special characters, so "I __ am" becomes "I  am" and "____" disappears in
        // two matches.
        if (activity.getSmallQuestion(questionIndex, subIndex).getIsarrange() != 0) {
            content = content.replaceAll(BLANK_MARK, "");
        }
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
        contentLayout = (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.homework_question_completion1, null);
        addView(contentLayout, contentParams);
        setGravity(Gravity.TOP);
        titleView = (TextView) contentLayout.findViewById(R.id.q_sub_title);
        titleImage = (ImageView) contentLayout.findViewById(R.id.q_sub_title_img);


        listView = (XRecyclerView) contentLayout.findViewById(R.id.q_sub_xrecycler_list);
        // The grid takes its span count from getSmallQuestionCountAt(questionIndex), a count for
        // the whole question rather than for this sub question. GridLayoutManager rejects a span
        // count below 1.
        listView.setLayoutManager(new GridLayoutManager(activity, activity.getSmallQuestionCountAt(questionIndex)));
        answerAdapter = new CompletionGroupAdapter(activity, adapterListener, this, questionIndex, subIndex);
        listView.setItemAnimator(new DefaultItemAnimator());
        // refresh() runs before setAdapter, so the list is handed the adapter in its refreshed
        // state.
        answerAdapter.refresh();
        listView.setAdapter(answerAdapter);

        // The title shows the question content, its blank marks already stripped when arranging.
        titleView.setText(Html.fromHtml(decorateUnanswered(content)));

        // A non-empty image path shows the picture. A file already at the activity's local path is
        // decoded from disk; otherwise the image is fetched from getBaseUrl() followed by the
        // path. An empty path hides the view with GONE, so it takes no room.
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
    }

    /**
     * Nothing is redrawn on an answer change, because the title here never shows answers.
     */
    @Override
    public void onChanged(int pPosition) {

    }
}

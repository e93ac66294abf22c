/*
 * Builds the page for a fill-in-the-blank small question whose content holds "__" marks, drawing
 * each mark as an underlined, coloured label. Answer entry is a vertical list from
 * CompletionAdapter, created only when the small question has an answer. When the adapter reports
 * a change through onChanged, the view copies the adapter's answers into mUserAnswers and redraws
 * the title. Each filled blank then shows its typed text and each empty blank its 1-based number.
 * Demo questions skip blank filling and show the content as it is.
 */
package com.nordaza.code.activity.homework.widget;

import android.content.Context;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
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
import com.nordaza.code.activity.homework.adapter.CompletionAdapter;
import com.nordaza.code.activity.homework.adapter.OnAnswerChangedListener;
import com.nordaza.code.base.BaseActivity;
import com.nordaza.code.net.ImageLoading;
import com.nordaza.code.util.CheckUtil;
import com.nordaza.code.util.FileUtils;
import com.nordaza.code.widget.XRecyclerView;
import com.nordaza.ktslib.R;

import java.util.regex.Matcher;

/**
 * 填空题布局
 */
public class CompletionQuestionView extends HomeWorkQuestionLayout implements OnAnswerChangedListener {
    private TextView titleView = null;
    private ImageView titleImage = null;
    private XRecyclerView listView = null;

    private CompletionAdapter answerAdapter = null;

    public static final String BLANK_MARK = "__";
    public static final String ANSWER_SEPARATOR = ",,";
    private String content = "";
    private boolean readOnly = false;

    /**
     * This stays null until setUserAnswer is called; while it is null or empty, blankLabel falls
     * back to numbers.
     */
    private String mUserAnswers[] = null;//用户答案
    private String mRightAnswers[] = null;// 正确答案

    public CompletionQuestionView(Context context) {
        super(context);
    }

    public CompletionQuestionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CompletionQuestionView(HomeWorkActivity pActivity, int questionIndex, int subIndex, AnswerListener listener) {
        super(pActivity);
        activity = pActivity;
        this.questionIndex = questionIndex;
        this.subIndex = subIndex;
        adapterListener = listener;
        readOnly = activity.isWorkDone();
        // Content is read once here, and showContent redraws from this copy on each change.
        content = BaseActivity.parseContent(activity.getSmallQuestion(questionIndex, subIndex).getSmallQuestionType1256().getContent());
        if (activity.getSmallQuestion(questionIndex, subIndex).getIsarrange() == 0) {
        }
        initView();
    }

    /**
     * Turns a 0-based index into the label for an empty blank: 0 gives "( 1 )" and 4 gives "( 5
     * )".
     */
    public static String formatNumber(int pIndex) {
        return "( " + (pIndex + 1) + " )";
    }

    /**
     * Returns the user's answer for blank pIndex when that answer is set and non-empty, else its
     * number. With answers {"am", ""}, blank 0 shows "am" and blank 1 shows "( 2 )". Once answers
     * are set, pIndex indexes the array directly, so the array needs an entry for each blank mark.
     */
    public String blankLabel(int pIndex) {
        if (!CheckUtil.isEmpty(mUserAnswers) && !CheckUtil.isEmpty(mUserAnswers[pIndex])) {
            return mUserAnswers[pIndex];
        } else {
            return formatNumber(pIndex);
        }
    }

    /**
     * The i-th blank mark becomes an underlined, coloured blankLabel(i). With no answers, "I __ a
     * __" shows "( 1 )" and "( 2 )" in place of the marks. An answer is put in as typed: its "$"
     * and backslash are literal, and its underscores are written as entities so that they make no new
     * blank mark.
     */
    private String fillBlanks(String pContent) {
        int i = 0;
        while (pContent.indexOf(BLANK_MARK) >= 0) {
            pContent = pContent.replaceFirst(
                    BLANK_MARK,
                    Matcher.quoteReplacement("<u>&nbsp;<font color='#1aa1e6'>&nbsp;"
                            + blankLabel(i).replace("_", "&#95;") + "&nbsp;</font>&nbsp;</u>"));
            i++;
        }
        return pContent;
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
        // The answer list is built only when the question has an answer; otherwise answerAdapter
        // stays null and the list is never set up.
        if (!CheckUtil.isEmpty(activity.getSmallQuestion(questionIndex, subIndex).getAnswer())) {
            listView = (XRecyclerView) contentLayout.findViewById(R.id.q_sub_xrecycler_list);
            listView.setLayoutManager(new LinearLayoutManager(activity));
            answerAdapter = new CompletionAdapter(activity, adapterListener, this, questionIndex, subIndex);
            listView.setItemAnimator(new DefaultItemAnimator());
            answerAdapter.refresh();
            listView.setAdapter(answerAdapter);
        }
        // The title is drawn after the adapter exists. Until setUserAnswer is called, every blank
        // shows its number.
        showContent();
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
     * The position is ignored: all answers are fetched from answerAdapter, which exists only when
     * the question has an answer, and the whole title is rebuilt.
     */
    @Override
    public void onChanged(int pPosition) {
        setUserAnswer(answerAdapter.getUserAnswers());
        showContent();
    }

    /**
     * Empty content leaves the title as the layout set it. Demo questions get the raw content with
     * its blank marks kept; others go through fillBlanks first and decorateUnanswered after.
     */
    private void showContent() {
        if (!CheckUtil.isEmpty(content)) {
            if (activity.getSmallQuestion(questionIndex, subIndex).getIsDemo()) {
                titleView.setText(Html.fromHtml(content));
            } else {
                titleView.setText(Html.fromHtml(decorateUnanswered(fillBlanks(content))));
            }
        }
    }

    /**
     * These accessors store and return the array reference as given, so the caller and this view
     * share one array.
     */
    public String[] getUserAnswer() {
        return mUserAnswers;
    }

    public void setUserAnswer(String[] pUserAnswer) {
        mUserAnswers = pUserAnswer;
    }

    public String[] getRightAnswer() {
        return mRightAnswers;
    }

    public void setRightAnswer(String[] pRightAnswers) {
        mRightAnswers = pRightAnswers;
    }
}

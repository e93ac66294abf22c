/*
 * Builds the page for a typed-answer small question with up to three text fields, one per blank.
 * The constructor splits the right answer and the saved user answer on ",," into arrays, padding
 * the user side with empty strings when nothing is saved, and then calls initView. initView shows
 * one field per user answer part, filled with the saved text. When the homework is done, the
 * fields are locked and each is coloured right or wrong against the matching right answer, with
 * the right answer shown beside a wrong one. Otherwise three watchers write each edit back into
 * userAnswers and onto the small question.
 */
package com.nordaza.code.activity.homework.widget;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordaza.code.activity.homework.HomeWorkActivity;
import com.nordaza.code.activity.homework.adapter.AnswerListener;
import com.nordaza.code.activity.homework.adapter.OnAnswerChangedListener;
import com.nordaza.code.base.BaseActivity;
import com.nordaza.code.net.ImageLoading;
import com.nordaza.code.util.CheckUtil;
import com.nordaza.code.util.FileUtils;
import com.nordaza.ktslib.R;

/**
 * 输入填空题布局
 */
public class EditInputQuestionView extends HomeWorkQuestionLayout implements OnAnswerChangedListener {
    private TextView titleView = null;
    private ImageView titleImage = null;

    /**
     * firstInput and userAnswers are package-private because the blank watchers in this package
     * read and write them directly.
     */
    EditText firstInput = null;
    private EditText secondInput = null;
    private EditText thirdInput = null;
    private TextView firstHint = null;
    private TextView secondHint = null;
    private TextView thirdHint = null;
    private String content = "";

    private LinearLayout inputLayout = null;
    /**
     * The watchers update slots of this array in place, so it is the live copy of what is typed.
     */
    String[] userAnswers = null;// 用于保存用户对每一个填空的答案
    private String[] rightAnswers = null;// 用于保存正确答案

    public EditInputQuestionView(Context context) {
        super(context);
    }


    public EditInputQuestionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public EditInputQuestionView(HomeWorkActivity pActivity, int questionIndex, int subIndex, AnswerListener listener) {
        super(pActivity);
        activity = pActivity;
        this.questionIndex = questionIndex;
        this.subIndex = subIndex;
        adapterListener = listener;
        content = BaseActivity.parseContent(activity.getSmallQuestion(questionIndex, subIndex).getSmallQuestionType1256().getContent());

        // Answers are split on ",,", so "am,,is" gives {"am", "is"} and "am,," gives {"am", ""}. A
        // saved answer has at most one part per right answer: ",," typed in the last blank stays in it.
        if (!CheckUtil.isEmpty(activity.getSmallQuestion(questionIndex, subIndex).getAnswer())) {
            rightAnswers = activity.getSmallQuestion(questionIndex, subIndex).getAnswer().split(CompletionQuestionView.ANSWER_SEPARATOR, -1);
        }
        if (!CheckUtil.isEmpty(activity.getSmallQuestion(questionIndex, subIndex).getUseranswer())) {
            userAnswers = activity.getSmallQuestion(questionIndex, subIndex).getUseranswer().split(CompletionQuestionView.ANSWER_SEPARATOR, CheckUtil.isEmpty(rightAnswers) ? -1 : rightAnswers.length);
        }
        // With a right answer but no saved answer, one empty slot is made per right answer, so a
        // right answer of "am,,is" gives {"", ""} and two empty fields.
        if (!CheckUtil.isEmpty(rightAnswers) && CheckUtil.isEmpty(userAnswers)) {
            userAnswers = new String[rightAnswers.length];
            for (int i = 0; i < rightAnswers.length; i++) {
                userAnswers[i] = "";
            }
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
        contentLayout = (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.homework_question_completion56, null);
        addView(contentLayout, contentParams);
        setGravity(Gravity.TOP);
        titleView = (TextView) contentLayout.findViewById(R.id.q_sub_title);
        titleImage = (ImageView) contentLayout.findViewById(R.id.q_sub_title_img);
        inputLayout = (LinearLayout) contentLayout.findViewById(R.id.answer_completion5_input_lay);
        // An empty content leaves the title as the layout set it.
        if (!CheckUtil.isEmpty(content)) {
            titleView.setText(Html.fromHtml(decorateUnanswered(content)));
        }
        // Fields appear only when there is a right answer and at least one user slot; otherwise
        // the whole input area is hidden with GONE, whatever userAnswers holds.
        if (!CheckUtil.isEmpty(activity.getSmallQuestion(questionIndex, subIndex).getAnswer()) && !CheckUtil.isEmpty(userAnswers)) {
            inputLayout.setVisibility(View.VISIBLE);
            firstInput = (EditText) contentLayout.findViewById(R.id.answer_completion5_input_editview);
            secondInput = (EditText) contentLayout.findViewById(R.id.answer_completion5_input_editview1);
            thirdInput = (EditText) contentLayout.findViewById(R.id.answer_completion5_input_editview2);
            firstHint = (TextView) contentLayout.findViewById(R.id.answer_completion5_input_testview);
            secondHint = (TextView) contentLayout.findViewById(R.id.answer_completion5_input_testview1);
            thirdHint = (TextView) contentLayout.findViewById(R.id.answer_completion5_input_testview2);
            // A finished homework keeps the fields on screen but unfocusable, so they can't be
            // edited.
            if (activity.isWorkDone()) {
                firstInput.setFocusable(false);
                firstInput.setFocusableInTouchMode(false);
                secondInput.setFocusable(false);
                secondInput.setFocusableInTouchMode(false);
                thirdInput.setFocusable(false);
                thirdInput.setFocusableInTouchMode(false);
            }
            // Only the first three slots ever get a field. When the homework is done, a blank
            // counts as right only if its saved text is non-empty and exactly equal to the right
            // answer, case included, so "Am" against "am" is wrong. A wrong or empty blank also
            // shows the right answer in its hint view.
            if (userAnswers.length >= 1) {
                firstInput.setVisibility(View.VISIBLE);
                firstInput.setText(userAnswers[0]);
                if (activity.isWorkDone()) {
                    if (!CheckUtil.isEmpty(userAnswers[0]) && rightAnswers[0].compareTo(userAnswers[0]) == 0) {
                        firstInput.setTextColor(activity.getResources().getColor(R.color.home_work_item_right_bg));
                        firstInput.setBackground(activity.getResources().getDrawable(R.drawable.homework_question_complition1_edit_right));
                    } else {
                        firstHint.setVisibility(View.VISIBLE);
                        firstHint.setText(rightAnswers[0]);
                        firstInput.setTextColor(activity.getResources().getColor(R.color.home_work_item_wrong_bg));
                        firstInput.setBackground(activity.getResources().getDrawable(R.drawable.homework_question_complition1_edit_wrong));
                    }
                }
            } else {
                firstInput.setVisibility(View.GONE);
            }
            // These are the same steps for the second blank, using index 1 of both arrays.
            if (userAnswers.length >= 2) {
                secondInput.setVisibility(View.VISIBLE);
                secondInput.setText(userAnswers[1]);
                if (activity.isWorkDone()) {
                    if (!CheckUtil.isEmpty(userAnswers[1]) && rightAnswers[1].compareTo(userAnswers[1]) == 0) {
                        secondInput.setTextColor(activity.getResources().getColor(R.color.home_work_item_right_bg));
                        secondInput.setBackground(activity.getResources().getDrawable(R.drawable.homework_question_complition1_edit_right));
                    } else {
                        secondHint.setVisibility(View.VISIBLE);
                        secondHint.setText(rightAnswers[1]);
                        secondInput.setTextColor(activity.getResources().getColor(R.color.home_work_item_wrong_bg));
                        secondInput.setBackground(activity.getResources().getDrawable(R.drawable.homework_question_complition1_edit_wrong));
                    }
                }
            } else {
                secondInput.setVisibility(View.GONE);
            }
            // These are the same steps for the third blank, using index 2 of both arrays.
            if (userAnswers.length >= 3) {
                thirdInput.setVisibility(View.VISIBLE);
                thirdInput.setText(userAnswers[2]);
                if (activity.isWorkDone()) {
                    if (!CheckUtil.isEmpty(userAnswers[2]) && rightAnswers[2].compareTo(userAnswers[2]) == 0) {
                        thirdInput.setTextColor(activity.getResources().getColor(R.color.home_work_item_right_bg));
                        thirdInput.setBackground(activity.getResources().getDrawable(R.drawable.homework_question_complition1_edit_right));
                    } else {
                        thirdHint.setVisibility(View.VISIBLE);
                        thirdHint.setText(rightAnswers[2]);
                        thirdInput.setTextColor(activity.getResources().getColor(R.color.home_work_item_wrong_bg));
                        thirdInput.setBackground(activity.getResources().getDrawable(R.drawable.homework_question_complition1_edit_wrong));
                    }
                }
            } else {
                thirdInput.setVisibility(View.GONE);
            }
            // Attached once the saved text is in, so only typing writes the answer back.
            if (!activity.isWorkDone()) {
                firstInput.addTextChangedListener(new FirstBlankWatcher(this));
                secondInput.addTextChangedListener(new SecondBlankWatcher(this));
                thirdInput.addTextChangedListener(new ThirdBlankWatcher(this));
            }

        } else {
            inputLayout.setVisibility(View.GONE);
        }

        // A local copy of the picture is decoded from disk; otherwise it is downloaded from
        // getBaseUrl() plus the path. No image path hides the view with GONE.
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
     * Nothing happens here, since the watchers save answers and the title never shows them.
     */
    @Override
    public void onChanged(int pPosition) {

    }
}

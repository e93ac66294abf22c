/*
 * Builds a page for a small question whose type has no answer view, showing a title with the
 * unsupported-type notice plus the optional picture. It reuses the choice layout but fills only
 * the title and the image; its answer, page, refresh and play hooks all do nothing. The
 * constructor stores the activity, indices and listener before initView reads the question through
 * them.
 */
package com.nordaza.code.activity.homework.widget;

import android.content.Context;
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
import com.nordaza.code.activity.homework.adapter.OnAnswerChangedListener;
import com.nordaza.code.base.BaseActivity;
import com.nordaza.code.net.ImageLoading;
import com.nordaza.code.util.CheckUtil;
import com.nordaza.code.util.FileUtils;
import com.nordaza.ktslib.R;

/**
 * 暂不支持题型的布局
 */
public class UnsupportedQuestionView extends HomeWorkQuestionLayout implements OnAnswerChangedListener {
    private TextView titleView = null;
    private ImageView titleImage = null;

    /**
     * These two constructors set none of the fields that initView reads.
     */
    public UnsupportedQuestionView(Context context) {
        super(context);
    }

    public UnsupportedQuestionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UnsupportedQuestionView(HomeWorkActivity pActivity, int questionIndex, int subIndex, AnswerListener listener) {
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
        // The choice of title depends on the parsed getQuestion() text, while the else branch
        // shows the type content. In the placeholder, subIndex 0 gives "(1) _____ .", and the
        // notice is appended after decorateUnanswered, so the notice is left undecorated.
        // Html.fromHtml reads "\n" as whitespace, so the parts share a line.
        if (CheckUtil.isEmpty(BaseActivity.parseContent(activity.getSmallQuestion(questionIndex, subIndex).getQuestion()))) {
            titleView.setText(Html.fromHtml(decorateUnanswered("(" + (subIndex + 1) + ") _____ .\n") + "\n " + "当前题型暂不支持"));

        } else {
            // Here the notice comes first and goes through decorateUnanswered together with the
            // formatted content.
            titleView.setText(Html.fromHtml(decorateUnanswered("当前题型暂不支持\n" + BaseActivity.formatText(activity.getSmallQuestion(questionIndex, subIndex).getSmallQuestionType1256().getContent()))));
        }

        titleImage = (ImageView) contentLayout.findViewById(R.id.q_sub_title_img);
        // A local copy of the picture is decoded from disk; otherwise it is downloaded from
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
    }

    /**
     * Nothing here reacts to answer changes.
     */
    @Override
    public void onChanged(int pPosition) {

    }

}

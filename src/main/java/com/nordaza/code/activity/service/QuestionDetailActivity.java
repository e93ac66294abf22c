/*
 * Shows one question and its answer in two text views, reading both strings from the intent that
 * QuestionItemClickListener fills.
 */
package com.nordaza.code.activity.service;

import android.os.Bundle;
import android.widget.TextView;

import com.nordaza.code.base.BaseActivity;
import com.nordaza.ktslib.R;

/**
 * One question and its answer, from the extras question_title and question_content.
 */
public class QuestionDetailActivity extends BaseActivity {
	/**
	 * These keys are shared with QuestionItemClickListener. Renaming them on one side only leaves
	 * this screen without its text.
	 */
	public static final String EXTRA_TITLE = "question_title";
	public static final String EXTRA_CONTENT = "question_content";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.question_detail_activity);
		((TextView) findViewById(R.id.question_detail_title_tv)).setText(getIntent().getStringExtra(EXTRA_TITLE));
		((TextView) findViewById(R.id.question_detail_content_tv)).setText(getIntent().getStringExtra(EXTRA_CONTENT));
	}

	@Override
	protected void initTitleBar() {
		setTitleText("问题详情");
		setLeftButtonListener(new QuestionDetailCloseClickListener(this));
	}
}

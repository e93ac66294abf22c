/*
 * Lists the common question titles from a string array resource. The answers array is kept
 * alongside so the item click listener can pass the matching answer to QuestionDetailActivity.
 */
package com.nordaza.code.activity.service;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.nordaza.code.base.BaseActivity;
import com.nordaza.ktslib.R;

/**
 * Common questions; a tap opens the answer.
 */
public class QuestionActivity extends BaseActivity {
	/**
	 * Runs parallel to answers: entry i of each belongs to the same question, so both arrays need
	 * the same length and order.
	 */
	String[] titles = null;
	String[] answers = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.question_activity);
		titles = getResources().getStringArray(R.array.l8_question_titles);
		answers = getResources().getStringArray(R.array.l8_question_answers);
		ListView list = (ListView) findViewById(R.id.question_listview);
		// Only the titles feed the list, so a row's position is also its index into answers.
		list.setAdapter(new ArrayAdapter<String>(this, R.layout.question_item, R.id.question_item_tv, titles));
		list.setOnItemClickListener(new QuestionItemClickListener(this));
	}

	@Override
	protected void initTitleBar() {
		setTitleText("常见问题");
		setLeftButtonListener(new QuestionCloseClickListener(this));
	}
}

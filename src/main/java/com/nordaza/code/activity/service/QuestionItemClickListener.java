/*
 * Turns a tapped question row into a QuestionDetailActivity launch that carries that question's
 * title and answer.
 */
package com.nordaza.code.activity.service;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class QuestionItemClickListener implements AdapterView.OnItemClickListener {
	final QuestionActivity activity;

	QuestionItemClickListener(QuestionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(activity, QuestionDetailActivity.class);
		// position indexes both arrays, so an answers array shorter than titles would throw
		// ArrayIndexOutOfBoundsException for the last rows.
		intent.putExtra(QuestionDetailActivity.EXTRA_TITLE, activity.titles[position]);
		intent.putExtra(QuestionDetailActivity.EXTRA_CONTENT, activity.answers[position]);
		activity.startActivity(intent);
	}
}

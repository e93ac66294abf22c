/*
 * On each text change in a blank, stores the trimmed text at the holder's current position in the
 * adapter's userAnswers. It then writes the whole array back to the small question joined by ",,",
 * marks it answered with isdo 1 and notifies the listener with the item index. The before and
 * after callbacks do nothing.
 */
package com.nordaza.code.activity.homework.adapter;

import android.text.Editable;
import android.text.TextWatcher;

import com.nordaza.code.util.CheckUtil;

class CompletionTextWatcher implements TextWatcher {
	final CompletionAdapter.CompletionHolder holder;
	final CompletionAdapter adapter;

	CompletionTextWatcher(final CompletionAdapter.CompletionHolder holder,
			final CompletionAdapter outer) {
		this.holder = holder;
		adapter = outer;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	/**
	 * Also fires when binding calls setText, so showing a stored answer writes it back and marks
	 * the question answered.
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// 填入
		adapter.userAnswers[holder.position] = holder.inputView
				.getText().toString().trim();
		// 回写数据
		adapter.activity
				.getSmallQuestion(adapter.groupIndex, adapter.itemIndex)
				.setUseranswer(
						CompletionAdapter
								.joinAnswers(adapter.userAnswers));

		// 标记已答
		adapter.activity.getSmallQuestion(adapter.groupIndex, adapter.itemIndex).setIsdo(1);

		// 标记改变监听
		if (!CheckUtil.isEmpty(adapter.listener)) {
			adapter.listener.onChanged(adapter.itemIndex);
		}
	}

	@Override
	public void afterTextChanged(Editable s) {

	}
}

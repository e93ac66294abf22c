/*
 * Forwards a tap on an answer-sheet cell to the outer adapter's AnswerSheetClickListener. It
 * passes the row index stamped on the small question and the cell's position in that row's grid;
 * nothing happens when no listener is set.
 */
package com.nordaza.code.activity.homework.adapter;

import android.view.View;

import com.nordaza.code.util.CheckUtil;

class SubItemClickListener implements View.OnClickListener {
	final AnswerSheetAdapter.AnswerSheetSubAdapter outer;
	/**
	 * Captured when getView binds the cell, and set again on every bind.
	 */
	final int position;

	SubItemClickListener(final AnswerSheetAdapter.AnswerSheetSubAdapter outer, final int position) {
		this.outer = outer;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		if(!CheckUtil.isEmpty(outer.adapter.listener)){
			// 子项序号
			int subPosition = position;
			// 大项序号
			int parentPosition = outer.questions.get(position).getParentPosition();
			outer.adapter.listener.onSubItemClick(parentPosition, subPosition);
		}
	}
}

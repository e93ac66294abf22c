/*
 * For one group of the host activity, each row is a small question whose blanks appear in a nested
 * vertical list. On a holder's first bind for a question it derives correct-answer and user-answer
 * arrays from the activity's SmallQuestion and hands both to a new sub-adapter. The row count is
 * the activity's small-question count for the group.
 */
package com.nordaza.code.activity.homework.adapter;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nordaza.code.activity.homework.HomeWorkActivity;
import com.nordaza.code.base.Library;
import com.nordaza.code.util.CheckUtil;
import com.nordaza.code.util.RelayoutViewTool;
import com.nordaza.code.widget.XRecyclerView;
import com.nordaza.ktslib.R;

/**
 * Lists the small questions of one group, each row nesting a CompletionSubAdapter over that
 * question's blanks.
 */
public class CompletionGroupAdapter extends
		RecyclerView.Adapter<RecyclerView.ViewHolder> {

	/**
	 * Each holder keeps its own answer arrays, built on its first bind to a question.
	 */
	public class CompletionGroupHolder extends RecyclerView.ViewHolder {
		/**
		 * Starts at -1, so a holder's first bind always counts as a change of question.
		 */
		public int position = -1;
		// 子题list
		public XRecyclerView subRecycler = null;
		// 子题适配器
		public CompletionSubAdapter subAdapter = null;
		// 用户填空
		private String[] userAnswers = null;
		// 正确填空
		private String[] answers = null;

		public CompletionGroupHolder(View itemView) {
			super(itemView);
			// 内部子题list
			subRecycler = (XRecyclerView) itemView
					.findViewById(R.id.q_sub_xrecycler_com_list);
			// Set in the constructor so each nested list has a layout manager before any adapter
			// is attached.
			subRecycler.setLayoutManager(new LinearLayoutManager(activity));
			subRecycler.setItemAnimator(new DefaultItemAnimator());
		}
	}

	// 数据
	protected AnswerListener data = null;
	// 监听
	private OnAnswerChangedListener listener = null;
	// 宿主
	protected HomeWorkActivity activity = null;
	// 1级题型序号
	protected int groupIndex = 0;
	// 2级题型序号
	protected int itemIndex = 0;

	public CompletionGroupAdapter(HomeWorkActivity activity,
			AnswerListener data, OnAnswerChangedListener listener,
			int groupIndex, int itemIndex) {
		this.activity = activity;
		this.data = data;
		this.listener = listener;
		this.groupIndex = groupIndex;
		this.itemIndex = itemIndex;
	}

	public void refresh() {
		// 刷新X列表
		this.notifyDataSetChanged();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
			int viewType) {
		return createHolder(parent, viewType);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		bindHolder((CompletionGroupHolder) holder, position);
	}

	public CompletionGroupHolder createHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(activity).inflate(
				R.layout.homework_question_completion1tab_adapter, parent,
				false);
		RelayoutViewTool.relayoutViewWithScale(view, Library.itemScale);
		return new CompletionGroupHolder(view);
	}

	public void bindHolder(CompletionGroupHolder holder, int position) {
		// A holder recycled for another question drops the sub-adapter and answers of the last one.
		if (holder.position != position) {
			holder.subAdapter = null;
			holder.answers = null;
			holder.userAnswers = null;
		}
		holder.position = position;
		// Built once per holder and question, so rebinding the same question keeps its sub-adapter.
		if (CheckUtil.isEmpty(holder.subAdapter)) {
			// 正确答案
			if (activity.getSmallQuestion(groupIndex, holder.position)
					.getIsDemo()
					&& !CheckUtil.isEmpty(activity.getSmallQuestion(
							groupIndex, holder.position)
							.getSmallQuestionType1256())
					&& !CheckUtil
							.isEmpty(activity
									.getSmallQuestion(groupIndex,
											holder.position)
									.getSmallQuestionType1256().getContent())) {

				// A demo question's answers come from its content words. Double spaces are
				// collapsed and written back onto the question before splitting on single spaces,
				// so "go  to" becomes "go to" and then ["go", "to"].
				activity.getSmallQuestion(groupIndex, holder.position)
						.getSmallQuestionType1256()
						.setContent(
								activity.getSmallQuestion(groupIndex,
										holder.position)
										.getSmallQuestionType1256().getContent()
										.replaceAll("  ", " "));

				holder.answers = activity
						.getSmallQuestion(groupIndex, holder.position)
						.getSmallQuestionType1256().getContent().split(" ");
			} else if (!CheckUtil.isEmpty(activity.getSmallQuestion(groupIndex,
					holder.position).getAnswer())) {
				// Otherwise the ",," joined answer is split without a limit, which drops trailing
				// empty entries.
				holder.answers = activity
						.getSmallQuestion(groupIndex, holder.position)
						.getAnswer().split(",,");
			}

			if (!CheckUtil.isEmpty(activity.getSmallQuestion(groupIndex,
					holder.position).getUseranswer())) {
				// Also split without a limit, so trailing empty blanks are dropped and this array
				// can be shorter than answers.
				holder.userAnswers = activity
						.getSmallQuestion(groupIndex, holder.position)
						.getUseranswer().split(",,");
			}
			// With no stored user answer, one empty string per answer is created.
			if (CheckUtil.isEmpty(holder.userAnswers)) {
				if (!CheckUtil.isEmpty(holder.answers)) {
					holder.userAnswers = new String[holder.answers.length];
					for (int i = 0; i < holder.answers.length; i++) {
						holder.userAnswers[i] = "";
					}
				}
			}

			// The sub-adapter receives the holder's own arrays along with the group and this row's
			// position.
			holder.subAdapter = new CompletionSubAdapter(activity, data, listener,
					groupIndex, holder.position, holder.answers,
					holder.userAnswers);
			holder.subAdapter.refresh();
			holder.subRecycler.setAdapter(holder.subAdapter);
		}
	}

	@Override
	public int getItemCount() {
		// Asks the activity each time, so the count follows its current data for this group.
		return activity.getSmallQuestionCountAt(groupIndex);
	}

}

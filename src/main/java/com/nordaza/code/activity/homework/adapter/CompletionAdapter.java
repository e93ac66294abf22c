/*
 * Lists the blanks of one fill-in small question, found through the host activity by group and
 * item index; each row shows a number, an input field and the correct answer. The constructor
 * splits the stored answer and user-answer strings on ",," into parallel arrays.
 * CompletionTextWatcher writes each edit into userAnswers and then, joined by joinAnswers, back
 * onto the small question. Once the work is done, inputs are not focusable and rows are colored by
 * the question's result. The row count follows the correct answers, so a question with no stored
 * answer shows no rows.
 */
package com.nordaza.code.activity.homework.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.nordaza.code.activity.homework.HomeWorkActivity;
import com.nordaza.code.activity.homework.widget.CompletionQuestionView;
import com.nordaza.code.base.Library;
import com.nordaza.code.util.CheckUtil;
import com.nordaza.code.util.RelayoutViewTool;
import com.nordaza.ktslib.R;

public class CompletionAdapter extends RecyclerView.Adapter {

	public class CompletionHolder extends RecyclerView.ViewHolder {
		/**
		 * Set on every bind; the text watcher uses it to index userAnswers, so it must name the
		 * blank the row currently shows.
		 */
		public int position = -1;
		// 序号
		public TextView numberView = null;
		// 正确答案
		public TextView answerView = null;
		// 用户填空答案
		public EditText inputView = null;

		public CompletionHolder(View itemView) {
			super(itemView);
			numberView = (TextView) itemView
					.findViewById(R.id.answer_completion1_num_textview);
			answerView = (TextView) itemView
					.findViewById(R.id.answer_completion1_answer_textview);
			inputView = (EditText) itemView
					.findViewById(R.id.answer_completion1_input_editview);

			// 已提交试题
			if (activity.isWorkDone()) {
				// 禁止键入
				inputView.setFocusable(false);
				inputView.setFocusableInTouchMode(false);
			}
			// The watcher and focus listener are attached once per holder and read holder.position
			// when they fire, so they follow rebinding without being replaced.
			inputView.addTextChangedListener(new CompletionTextWatcher(this, CompletionAdapter.this));
			inputView.setOnFocusChangeListener(new CompletionFocusListener(this, CompletionAdapter.this));
		}
	}

	// 数据
	protected AnswerListener data = null;
	// 监听
	OnAnswerChangedListener listener = null;
	// 宿主
	protected HomeWorkActivity activity = null;
	// 1级题型序号
	protected int groupIndex = 0;
	// 2级题型序号
	protected int itemIndex = 0;
	// 用户填空
	String[] userAnswers = null;
	// 正确填空
	private String[] answers = null;

	/**
	 * Correct answers are split without a limit, so trailing empty entries are dropped. User
	 * answers use limit -1 so trailing empty blanks keep their slots: "a,,,," gives ["a", "", ""]
	 * rather than ["a"].
	 */
	public CompletionAdapter(HomeWorkActivity activity, AnswerListener data,
			OnAnswerChangedListener listener, int groupIndex, int itemIndex) {
		this.activity = activity;
		this.data = data;
		this.listener = listener;
		this.groupIndex = groupIndex;
		this.itemIndex = itemIndex;

		// 正确答案
		if (!CheckUtil.isEmpty(this.activity.getSmallQuestion(this.groupIndex,
				this.itemIndex).getAnswer())) {
			answers = this.activity.getSmallQuestion(this.groupIndex,
					this.itemIndex).getAnswer().split(",,");
		}
		// 用户答案
		if (!CheckUtil.isEmpty(this.activity.getSmallQuestion(this.groupIndex,
				this.itemIndex).getUseranswer())) {
			userAnswers = this.activity.getSmallQuestion(this.groupIndex,
					this.itemIndex).getUseranswer().split(",,", -1);
		}
		// With no stored user answer, one empty string per correct answer gives the watcher a slot
		// for every row.
		if (CheckUtil.isEmpty(userAnswers) && !CheckUtil.isEmpty(answers)) {
			userAnswers = new String[answers.length];
			for (int i = 0; i < answers.length; i++) {
				userAnswers[i] = "";
			}
		}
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
		bindHolder((CompletionHolder) holder, position);
	}

	public CompletionHolder createHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(activity).inflate(
				R.layout.homework_completion_itemadapter, parent, false);
		RelayoutViewTool.relayoutViewWithScale(view, Library.itemScale);
		return new CompletionHolder(view);
	}

	/**
	 * holder.position is set first because setText below fires CompletionTextWatcher, which writes
	 * into userAnswers at that index and marks the question as done.
	 */
	public void bindHolder(CompletionHolder holder, int position) {
		holder.position = position;
		holder.numberView.setText(CompletionQuestionView.formatNumber(position));

		// 用户答案
		if (!CheckUtil.isEmpty(userAnswers) && userAnswers.length >= 0
				&& position <= userAnswers.length - 1) {
			if (!CheckUtil.isEmpty(userAnswers[position])) {
				holder.inputView.setText(userAnswers[position] + "");
			} else if (holder.inputView.length() > 0) {
				// A recycled row drops the text of the blank it showed before.
				holder.inputView.setText("");
			}
		}

		// 正确答案
		if (!CheckUtil.isEmpty(answers) && answers.length >= 0
				&& position <= answers.length - 1) {
			// The shown text is the localized right-answer label followed by this blank's answer.
			if (!CheckUtil.isEmpty(answers[position])) {
				holder.answerView.setText(activity.getResources().getString(R.string.homework_question_right_answer) + answers[position]);
			}
		}

		// 做后结果
		if (activity.isWorkDone() && !activity.getSmallQuestion(groupIndex, itemIndex).getIsDemo()) {
			// After submission of a non-demo question, a right result hides the answer and uses
			// the right colors. A wrong result clears the hint on empty blanks, shows the answer
			// and uses the wrong colors.
			if (activity.getSmallQuestion(groupIndex, itemIndex).getIsChooseRight()) {
				// 正确无解析
				holder.answerView.setVisibility(View.GONE);
				// 正确答案传色
				holder.inputView.setTextColor(activity.getResources().getColor(
						R.color.home_work_item_right_bg));
				// 正确答案背景
				holder.inputView
						.setBackground(activity.getResources().getDrawable(
								R.drawable.homework_question_complition1_edit_right));
			} else {
				// 错误
				if(!CheckUtil.isEmpty(userAnswers) && userAnswers.length >= 0 && position <= userAnswers.length - 1 ){
					if(CheckUtil.isEmpty(userAnswers[position])){
						holder.inputView.setHint("");
					}
				}
				
				if (!activity.getSmallQuestion(groupIndex, itemIndex).getIsDemo()) {
					// 错误才展示解析
					holder.answerView.setVisibility(View.VISIBLE);
					// 错误答案传色
					holder.inputView.setTextColor(activity.getResources().getColor(R.color.home_work_item_wrong_bg));
					// 错误答案背景
					holder.inputView.setBackground(activity.getResources().getDrawable(R.drawable.homework_question_complition1_edit_wrong));
				}
			}
		} else {
			// Before submission, or for a demo, the correct answer stays hidden.
			holder.answerView.setVisibility(View.GONE);
		}
	}

	@Override
	public int getItemCount() {
		// One row per correct answer; the user array may hold a different number of entries.
		return CheckUtil.isEmpty(answers) ? 0 : answers.length;
	}
	
	// 用户答案
	public String[] getUserAnswers() {
		return userAnswers;
	}

	public void setUserAnswers(String[] userAnswers) {
		this.userAnswers = userAnswers;
	}
	
	// 正确答案
	public String[] getAnswers() {
		return answers;
	}

	public void setAnswers(String[] answers) {
		this.answers = answers;
	}
	
	// 拼接填空
	public static String joinAnswers(String[] answers) {
		String joinString = "";
		if (!CheckUtil.isEmpty(answers)) {
			StringBuffer buffer = new StringBuffer();
			for (String string : answers) {
				if(string == null){
					string = "";
				}
				buffer.append(string).append(",,");
			}
			joinString = buffer.toString();
			joinString = joinString.substring(0, joinString.length() - 2);
		}
		return joinString;
	}
}

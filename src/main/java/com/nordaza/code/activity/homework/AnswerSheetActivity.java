/*
 * Shows the answer sheet for one BigQuestion passed in the launching intent, lists its questions
 * in a RecyclerView, and lets the user submit the answers. initViews fills the list and a hint
 * with the number of unanswered items. Tapping save opens a confirmation dialog handled by
 * AnswerSheetDialogCallback. submitHomework sends the list through NetLoading with
 * SubmitAnswerCallback, and showSubmitResult shows the outcome and starts DelayedResultThread.
 * Results go back to the caller through setResultData with code 2002.
 */
package com.nordaza.code.activity.homework;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.nordaza.code.activity.homework.adapter.AnswerSheetAdapter;
import com.nordaza.code.model.homework.BigQuestion;
import com.nordaza.code.net.NetLoading;
import com.nordaza.code.net.Token;
import com.nordaza.code.util.CheckUtil;
import com.nordaza.code.util.PreferencesUtil;
import com.nordaza.code.util.ToastUtil;
import com.nordaza.code.widget.DialogManager;
import com.nordaza.ktslib.R;

public class AnswerSheetActivity extends BaseHomeWorkActivity implements
		View.OnClickListener {

	private RecyclerView recyclerView = null;
	private AnswerSheetAdapter answerAdapter = null;
	private TextView saveHintView = null;
	private TextView saveView = null;
	/**
	 * Static, so the task id of the last sheet opened stays readable after this activity is gone.
	 */
	static String taskId = "";
	BigQuestion bigQuestion = null;
	Handler handler = new AnswerSheetResultHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.homework_answer_sheet_activity);
		bigQuestion = (BigQuestion) getIntent().getSerializableExtra(HomeWorkActivity.JUMP_EXTRA_KEY);
		initViews();
	}

	private void initViews() {
		recyclerView = (RecyclerView) findViewById(R.id.answer_sheet_recyclerview);
		saveHintView = (TextView) findViewById(R.id.answer_sheet_save_hint_tv);
		saveView = (TextView) findViewById(R.id.answer_sheet_save_tv);
		saveView.setOnClickListener(this);
		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setHasFixedSize(true);
		refreshAnswerList();
		int noFinish = countUnanswered(bigQuestion);
		// -1 means there is no question data and shows an empty hint; 0 shows the done text, and 3
		// shows "3题未完成".
		if (noFinish == -1) {
			saveHintView.setText("");
		} else if (noFinish == 0) {
			saveHintView.setText("已完成");
		} else if (noFinish > 0) {
			saveHintView.setText(noFinish + "题未完成");
		}
	}

	/**
	 * Counts sub-items that have a reference answer but no user answer, so items without a
	 * reference answer never count. It returns -1 when bq or its list is empty, keeping missing
	 * data apart from zero unanswered. For example, a question with three answerable items, one
	 * answered, adds 2.
	 */
	private int countUnanswered(BigQuestion bq) {
		int count = -1;
		if (!CheckUtil.isEmpty(bq) && !CheckUtil.isEmpty(bq.list)) {
			count = 0;
			for (int i = 0; i < bq.list.size(); i++) {
				if (!CheckUtil.isEmpty(bq.list.get(i).getInfo())) {
					for (int j = 0; j < bq.list.get(i).getInfo().size(); j++) {
						if (!CheckUtil.isEmpty(bq.list.get(i).getInfo().get(j).getAnswer()) && CheckUtil.isEmpty(bq.list.get(i).getInfo().get(j).getUseranswer())) {
							count++;
						}
					}
				}
			}
		}
		return count;
	}


	private void refreshAnswerList() {
		if (CheckUtil.isEmpty(bigQuestion) || CheckUtil.isEmpty(bigQuestion.list)) {
			return;
		}
		// The task id is taken from the first question only.
		taskId = bigQuestion.list.get(0).getTaskid();
		// The first call creates and attaches the adapter; later calls reuse it and only refresh
		// it.
		if (CheckUtil.isEmpty(answerAdapter)) {
			answerAdapter = new AnswerSheetAdapter(this,
					new AnswerSheetItemClickListener(this));
			answerAdapter.setQuestions(bigQuestion.list);
			recyclerView.setAdapter(answerAdapter);
		} else {
			answerAdapter.setQuestions(bigQuestion.list);
			answerAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * States 0 and 2 return only the state, while state 1 also returns question p and sub-item
	 * subSel. Any other state sends an intent without extras, and the result code is 2002 in every
	 * case.
	 */
	void setResultData(int state, int p, int subSel) {
		Intent intent = new Intent();
		if (state == 0) {
			intent.putExtra("INTENT_RESULT_BACK", 0);
		} else if (state == 1) {
			intent.putExtra("INTENT_RESULT_BACK", 1);
			intent.putExtra("homework_to_answer_back_chooseitem", p);
			intent.putExtra("homework_to_answer_back_choosesubitem", subSel);
		} else if (state == 2) {
			intent.putExtra("INTENT_RESULT_BACK", 2);
		}

		setResult(2002, intent);
	}

	final void submitHomework() {
		// Without a network only a toast appears; with a network but no question data nothing is
		// sent and no result dialog follows.
		if (isNetworkAvailable(this)) {
			if (!CheckUtil.isEmpty(bigQuestion)
					&& !CheckUtil.isEmpty(bigQuestion.list)) {
				NetLoading.getInstance().putHomeWorkQuestionList(this,
						bigQuestion.list, new SubmitAnswerCallback(this));
			}

		} else {
			ToastUtil.toast("没有联网哦");
		}
	}

	/**
	 * 显示提交作业成功或失败
	 */
	final void showSubmitResult(boolean result) {
		String str;
		int iconRes;
		if (result) {
			str = "提交成功";
			iconRes = R.mipmap.icon_show_hint_dialog_success;
		} else {
			str = "提交失败";
			iconRes = R.mipmap.icon_show_hint_dialog_fail;
		}
		DialogManager.getInstance().showHintDialog(this, 1, "", "", "", "",
				iconRes, str, null);
		new DelayedResultThread(this, result).start();
	}

	@Override
	protected void initTitleBar() {
		setLeftButtonListener(new AnswerSheetExitClickListener(this));
		setTitleText("答题卡");
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.answer_sheet_save_hint_tv) {
		}
		if (v.getId() == R.id.answer_sheet_save_tv) {
			// The join state is read from preferences keyed by user id. 0 and 1 choose the
			// not-in-class warning, 2 the cannot-change warning, and any other value keeps the
			// default text.
			int state = PreferencesUtil.getPreferences(Token.getInstance().userMsgModel.id + "is_join_class", 0).intValue();
			String text = "(提交后成绩无法更改哦)";
			switch (state) {
			case 0:
			case 1:
				text = "(没有加入班级老师无法看到成绩哦)";
				break;
			case 2:
				text = "(提交后成绩无法更改哦)";
				break;
			}
			DialogManager.getInstance().showHintDialog(this, 0,
					"确定要提交练习吗?", text,
					"提交", "继续做题", -1, "",
					new AnswerSheetDialogCallback(this));
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			// Only the first key-down of a held back key finishes with state 0; repeats go to the
			// superclass.
			if (event.getRepeatCount() == 0) {
				setResultData(0, 0, 0);
				AnswerSheetActivity.this.finish();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
}

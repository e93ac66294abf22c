/*
 * Shows the answer report for one homework task, whose id arrives as the "homework_task_id" extra.
 * If questions for that task and user are stored locally, they are used directly. Otherwise
 * QuestionListCallback fetches them, fills bigQuestions, starts saveThread to store them and calls
 * showQuestions. showQuestions writes the correct-answer rate and the subjective-question count
 * into the two header views and binds a ReportAdapter. Closing the screen with back returns result
 * 3001.
 */
package com.nordaza.code.activity.homework;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.nordaza.code.activity.homework.adapter.ReportAdapter;
import com.nordaza.code.model.homework.BigQuestion;
import com.nordaza.code.model.homework.HomeWorkListEntity;
import com.nordaza.code.model.homework.SmallQuestion;
import com.nordaza.code.net.NetLoading;
import com.nordaza.code.net.Token;
import com.nordaza.code.util.CheckUtil;
import com.nordaza.ktslib.R;

import java.util.List;

/**
 * 作业分析
 *
 */
public class HomeWorkReportActivity extends BaseHomeWorkActivity {

    private TextView titleTv = null;
    private TextView rateTv = null;

    private RecyclerView recyclerView = null;

    String taskId = "";
    private ReportAdapter adapter = null;

    List<BigQuestion> bigQuestions = null;
    /**
     * Runs SaveQuestionsRunnable on bigQuestions off the UI thread; Java allows a Thread object to
     * be started only once.
     */
    Thread saveThread = new Thread(new SaveQuestionsRunnable(HomeWorkReportActivity.this));

    BigQuestion questionModel = null;
    /**
     * This value is read once, when the activity object is constructed; it is used for the network
     * request and for tagging fetched questions.
     */
    String userId = Token.getInstance().userMsgModel.id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.homework_report_activity);

        taskId = getIntent().getStringExtra("homework_task_id");

        initViews();
    }

    private void initViews() {
        titleTv = (TextView)findViewById(R.id.homework_report_title_tv);
        titleTv.setVisibility(View.GONE);
        rateTv = (TextView)findViewById(R.id.homework_report_rate_tv);
        rateTv.setText("0%");

        recyclerView = (RecyclerView)findViewById(R.id.homework_report_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        loadQuestions();
    }

    /**
     * 加载题目数据
     */
    private void loadQuestions() {
        // Without a task id nothing loads, and the header keeps its initial "0%".
        if (!CheckUtil.isEmpty(taskId)) {
            bigQuestions = BigQuestion.getAllList(taskId, Token.getInstance().userMsgModel.id);
            if (!CheckUtil.isEmpty(bigQuestions)) {
                showQuestions();
            } else {
                // The network fetch runs only when the local lookup returns nothing.
                NetLoading.getInstance().getHomeWorkQuestionList(this, true, true, taskId, userId, new QuestionListCallback(this));
            }
        }
    }

    private List<HomeWorkListEntity> loadTaskEntities() {
        return HomeWorkListEntity.selectOne(taskId);
    }

    /**
     * 显示题目数据
     */
    final void showQuestions() {
        // computeRate runs before the emptiness check, so the header views are always updated.
        computeRate();

        if (!CheckUtil.isEmpty(bigQuestions)) {
            adapter = new ReportAdapter(this, new ReportQuestionClickListener(this));
            adapter.setQuestions(bigQuestions);
            recyclerView.setAdapter(adapter);
        }
    }

    private int correctCount = 0;
    private int answeredCount = 0;
    private int subjectiveCount = 0;

    /**
     * 计算作业正确率
     */
    private void computeRate() {
        if(!CheckUtil.isEmpty(bigQuestions)){
            correctCount = 0;
            answeredCount = 0;
            subjectiveCount = 0;
            // A question of type "6" counts entirely as subjective. In other types, a sub-question
            // with no reference answer is subjective, while one with an answer counts as answered,
            // and as correct when the user's answer equals it exactly.
            for (int i = 0; i < bigQuestions.size(); i++) {
                if (bigQuestions.get(i).getType().compareTo("6") == 0) {
                    if (!CheckUtil.isEmpty(bigQuestions.get(i).getInfo())) {
                        subjectiveCount += bigQuestions.get(i).getInfo().size();
                    }
                } else {
                    if (!CheckUtil.isEmpty(bigQuestions.get(i).getInfo())) {
                        for (int j = 0; j < bigQuestions.get(i).getInfo().size(); j++) {
                            if (CheckUtil.isEmpty(bigQuestions.get(i).getInfo().get(j).getAnswer())) {
                                subjectiveCount++;
                            } else {
                                if (bigQuestions.get(i).getInfo().get(j).getAnswer().compareTo(bigQuestions.get(i).getInfo().get(j).getUseranswer()) == 0) {
                                    correctCount++;
                                }
                                answeredCount++;
                            }
                        }
                    }
                }
            }
        }

        if (subjectiveCount <= 0) {
            titleTv.setVisibility(View.GONE);
        } else {
            titleTv.setVisibility(View.VISIBLE);
            titleTv.setText("包含" + subjectiveCount + "道主观题");
            subjectiveCount = 0;
        }

        if (answeredCount > 0) {
            // The rate is truncated, not rounded: 2 correct out of 3 answered gives 66.66, which
            // shows as "66%". Subjective items never enter the denominator.
            double rate = (correctCount * 1.0 / answeredCount) * 100;
            int percent = (int) rate;
            rateTv.setText(percent + "%");
        } else {
            rateTv.setText("0%");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (!CheckUtil.isEmpty(bigQuestions)) {
            bigQuestions.clear();
        }
        adapter = null;
        bigQuestions = null;
        System.gc();
    }

    @Override
    protected void initTitleBar() {
        setTitleText(getString(R.string.homework_school_report_title));
        setLeftButtonListener(new ReportCloseClickListener(this));
        super.initTitleBar();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            // Sets result 3001 with a true back flag before finishing. The list screen reloads
            // whenever its request 3001 returns, whatever this value is.
            setActivityResult(3001, true);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}

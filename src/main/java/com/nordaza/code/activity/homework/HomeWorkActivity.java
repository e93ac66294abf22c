/*
 * Runs one homework task. It loads the task record by the id passed in the intent, then fills the
 * shared bigQuestions list from the local cache, or from the network when the cache gave nothing.
 * On mobile data it asks the user before downloading. The questions are shown through a pager of
 * big questions, each holding small questions, and network-loaded questions are filtered to types
 * 1 to 6, saved, and have their missing audio files queued in downloadList. currentBigIndex and
 * currentSmallIndex hold the position: saveChooseIndex copies them into the record, and jumpToItem
 * moves there when the answer sheet returns. Leaving an unfinished task goes through showProgress
 * with this activity as callback target, whose saveProgress and saveAndFinish persist the answers
 * and the record.
 */
package com.nordaza.code.activity.homework;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.nordaza.code.activity.homework.adapter.AnswerListener;
import com.nordaza.code.activity.homework.adapter.HGroupPagerAdapter;
import com.nordaza.code.activity.homework.widget.HomeWorkViewPage;
import com.nordaza.code.base.BaseActivity;
import com.nordaza.code.base.KutingshuoLibrary;
import com.nordaza.code.model.homework.BigQuestion;
import com.nordaza.code.model.homework.HomeWorkListEntity;
import com.nordaza.code.model.homework.SmallQuestion;
import com.nordaza.code.net.FileListModel;
import com.nordaza.code.net.NetLoading;
import com.nordaza.code.service.AudioPlayer;
import com.nordaza.code.util.CheckUtil;
import com.nordaza.code.util.FileUtils;
import com.nordaza.code.util.ModelParser;
import com.nordaza.code.util.NetworkUtils;
import com.nordaza.code.util.PreferencesUtil;
import com.nordaza.code.widget.DialogManager;
import com.nordaza.ktslib.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 作业
 */
public class HomeWorkActivity extends BaseWorkActivity implements AnswerListener, BaseActivity.BackInterceptor {


    /**
     * Extra key under which openAnswerSheet sends a BigQuestion that wraps the whole question list
     * to AnswerSheetActivity.
     */
    public static final String JUMP_EXTRA_KEY = "HomeWorkReportActivity_put_jump";
    public static final String PUT_EXTRA_KEY = "HomeWorkActivity_put";
    /**
     * Used both as the broadcast action and as the int extra key in resetPager; the receiver for
     * it is registered in onCreate and unregistered in onDestroy.
     */
    public static final String VIEW_PAGE_ACTION = "HOMEWORK_BROADCASTRECEIVER_TAG_ViewPage";


    HomeWorkViewPage viewPager = null;


    HGroupPagerAdapter pagerAdapter = null;

    /**
     * 作业
     */
    HomeWorkListEntity homeWork = null;


    /**
     * 作业数据
     */
    private List<HomeWorkListEntity> homeWorkList = null;

    /**
     * Prefix for every audio download URL; onCreate reads it from preferences keyed by task id,
     * and parseHomeWorkJson replaces it from the server response.
     */
    private String baseUrl = "";


    boolean isDragging = false;

    int lastOffsetPixels = -1;

    boolean isPaused = false;

    private String taskId = "";

    /**
     * Cached total of small questions, where 0 means not yet counted (see getSmallQuestionCount).
     */
    private int smallQuestionCnt = 0;
    /**
     * True when the current list came from the local cache, in which case prepareQuestions skips
     * type filtering and database writes; loadQuestionsFromNetwork sets it false.
     */
    private boolean fromCache = true;

    /**
     * 是否执行翻页动画
     */
    protected boolean pageAnimating = false;


    private BroadcastReceiver viewPageReceiver = new HomeWorkViewPageReceiver(this);

    Thread progressThread = new DelayedUiThread(this);

    private void initTitleAndButton() {
        if (!CheckUtil.isEmpty(homeWork)) {
            setTitleText(homeWork.getName());
        }
        // 未提交的作业显示答题卡按钮
        if (homeWork.getHas_done().compareTo("1") != 0) {
            setRightButton(getString(R.string.homework_answer_sheet_title), new HomeWorkButtonClickListener(this));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event is handled, so holding the key does not start repeated saves;
        // returning true keeps the activity open until exitOrSave decides.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            exitOrSave();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void initTitleBar() {
        setLeftButtonListener(new HomeWorkOtherClickListener(this));
    }

    @Override
    public void onBackPressed() {
        exitOrSave();
    }


    /**
     * A submitted task just closes; otherwise the whole bigQuestions list is wrapped in one
     * BigQuestion and sent with request code 2001, whose result onActivityResult handles.
     */
    public void openAnswerSheet() {
        if (homeWork.getHas_done().compareTo("1") == 0) {
            // 已提交作业,不支持提交答案.
            finish();
        } else {
            BigQuestion jump = new BigQuestion();
            jump.list = bigQuestions;
            Intent mIntent = new Intent(HomeWorkActivity.this, AnswerSheetActivity.class);
            mIntent.putExtra(JUMP_EXTRA_KEY, jump);
            HomeWorkActivity.this.startActivityForResult(mIntent, 2001);
        }
    }


    /**
     * A finished task closes at once; otherwise showProgress shows the saving message with this
     * activity as callback target, and closing is left to that flow (see saveAndFinish).
     */
    final void exitOrSave() {
        if (isWorkDone()) {
            finish();
        } else {
            showProgress("保存中...", false, this);
        }
    }


    @Override
    protected void onSubmitState(int state) {
        // Switches on getPlayStatus(), not on the state argument. State 7 refreshes the page once,
        // then moves to -1 so the refresh stops.
        switch (getPlayStatus()) {
            // While audio plays, doneCount follows the playback position and totalCount takes the
            // duration only while it is still 0 or 1; the page is redrawn once the position is at
            // least 1. A paused player keeps its last position and redraws; any other stopped
            // state sets doneCount to totalCount, that is, full progress. With no player at all
            // the status moves to 7.
            case 0:
                if (!CheckUtil.isEmpty(AudioPlayer.player)) {
                    if (AudioPlayer.player.isPlaying()) {
                        doneCount = AudioPlayer.player.getCurrentPosition();
                        if (totalCount <= 1) {
                            totalCount = AudioPlayer.player.getDuration();
                        }
                        if (doneCount >= 1) {
                            pagerAdapter.refreshPage(currentBigIndex);
                        }
                    } else {
                        if (AudioPlayer.getState() == AudioPlayer.STATE_PAUSED) {
                            if (doneCount >= 1) {
                                pagerAdapter.refreshPage(currentBigIndex);
                            }
                        } else {
                            doneCount = totalCount;
                        }
                    }
                } else {
                    setPlayStatus(7);
                }
                break;
            case 7:
                pagerAdapter.refreshPage(currentBigIndex);
                setPlayStatus(-1);
                break;
        }
    }


    @Override
    protected void onTaskStart() {
    }


    /**
     * Drops the old adapter and builds a new one for this activity; it is reloaded and bound to
     * the pager before refresh, and then the page-change listener is attached.
     */
    private void initPager() {
        pagerAdapter = null;
        pagerAdapter = new HGroupPagerAdapter(this, this);
        pagerAdapter.reload();
        viewPager.bindAdapter(this, pagerAdapter, this);
        pagerAdapter.refresh();
        viewPager.setOnPageChangeListener(new HomeWorkPageChangeListener(this));
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        /*
         * 大题与小题的索引是默认值.0
		 */
        currentBigIndex = 0;
        currentSmallIndex = 0;

        // 大题单项
        viewPager = (HomeWorkViewPage) findViewById(R.id.homework_group);

        initPager();
    }

    /**
     * 创建活动
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 保持屏幕常亮
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        this.setContentView(R.layout.homework_layout);
        taskId = getIntent().getStringExtra("homework_task_id");


        homeWorkList = HomeWorkListEntity.selectOne(taskId);
        if (!CheckUtil.isEmpty(homeWorkList)) {
            homeWork = homeWorkList.get(0);
        }

        // The task id from the intent is the only key for finding the record; with no match the
        // activity finishes before any view, timer or receiver is set up.
        if (CheckUtil.isEmpty(homeWork)) {
            finish();
            return;
        }
        activityState = new BaseActivity.BaseActivityState();

        // 界面视图初始化
        initViews();

        // The timer started here is cancelled and cleared in onDestroy.
        startTimer();
        setSourceType(this, "4");

        baseUrl = PreferencesUtil.getPreferences("bigQuestion_BASE_URL" + homeWork.getTaskid(), "");

        // Runs after initViews, so the pager and its adapter already exist when questions are
        // loaded.
        loadLocalData();

        registerViewPageReceiver();
        initTitleAndButton();
        // workDir is the subfolder that buildLocalPath puts between the library root and each file
        // path.
        workDir = "homework/";
    }


    /**
     * Restores the last position stored in the task record, or (0, 0) when there is no record.
     */
    public void loadChooseIndex() {

        if (!CheckUtil.isEmpty(homeWork)) {
            currentBigIndex = homeWork.chooseItem;
            currentSmallIndex = homeWork.chooseSubItem;
        } else {
            currentBigIndex = 0;
            currentSmallIndex = 0;
        }

    }

    /**
     * Copies the position into the in-memory record only; saveAndFinish persists it through
     * saveOrUpdate.
     */
    public void saveChooseIndex() {
        homeWork.chooseItem = currentBigIndex;
        homeWork.chooseSubItem = currentSmallIndex;
    }

    @Override
    public void onResume() {
        super.onResume();

        isPaused = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        saveChooseIndex();
        // count_done is recounted from the stored small questions of this task, so it reflects the
        // answers saved so far.
        homeWork.setCount_done(SmallQuestion.getDoWorkNum(homeWork.getTaskid()) + "");
    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the shared player, the receiver and the timer; the timer is set to null so it
        // is not cancelled twice.
        AudioPlayer.release();
        unregisterReceiver(viewPageReceiver);
        if (!CheckUtil.isEmpty(timer)) {
            timer.cancel();
            timer = null;
        }

        releaseBitmaps();
        pagerAdapter = null;
        System.gc();
    }


    public List<BigQuestion> getBigQuestions() {
        return bigQuestions;
    }

    /**
     * Counted once and then cached: for example, three big questions with 2, 4 and 1 small ones
     * give 7, which later calls return directly. A total of 0 is not cached and is recounted on
     * each call.
     */
    public synchronized int getSmallQuestionCount() {
        if (smallQuestionCnt >= 1) {
            return smallQuestionCnt;
        }
        smallQuestionCnt = 0;
        for (BigQuestion bq : bigQuestions) {
            smallQuestionCnt += bq.getSmallQuestionNum();
        }
        return smallQuestionCnt;
    }

    public BigQuestion getBigQuestion(int index) {
        return bigQuestions.get(index);
    }

    /**
     * An index past the end, or an empty list, yields a new empty list rather than null.
     */
    public List<SmallQuestion> getSmallQuestions(int index) {
        if (!CheckUtil.isEmpty(bigQuestions) && index < bigQuestions.size()) {
            return bigQuestions.get(index).getSmallQuestions();
        }

        return new ArrayList<SmallQuestion>();

    }

    public int getSmallQuestionCountAt(int index) {
        if (!CheckUtil.isEmpty(bigQuestions) && index < bigQuestions.size() && !CheckUtil.isEmpty(bigQuestions.get(index).getSmallQuestions())) {
            return bigQuestions.get(index).getSmallQuestions().size();
        }

        return 0;
    }

    /**
     * Returns null when either index is past the end of its list or a list is empty.
     */
    public SmallQuestion getSmallQuestion(int index, int subindex) {
        if (!CheckUtil.isEmpty(bigQuestions) && index < bigQuestions.size()
                && !CheckUtil.isEmpty(bigQuestions.get(index).getSmallQuestions())
                && subindex < bigQuestions.get(index).getSmallQuestions().size()) {
            return bigQuestions.get(index).getSmallQuestions().get(subindex);
        }
        return null;
    }

    @Override
    public void onAnswerChanged(int s) {
    }

    @Override
    public void onAnswerCleared(int s) {
    }

    /**
     * 读取本地数据
     */
    public void loadLocalData() {
        // Cached questions for this task and student are tried first, and a non-empty result marks
        // fromCache true.
        if (!CheckUtil.isEmpty(homeWork.getTaskid())) {
            List<BigQuestion> cachedQuestions = BigQuestion.getAllList(homeWork.getTaskid(), homeWork.getStudentId());
            if (!CheckUtil.isEmpty(cachedQuestions)) {
                setQuestions(true, cachedQuestions);
                fromCache = true;
            }
        }


        // The network is used only if the cache gave nothing. On Wi-Fi the download starts at
        // once; on mobile data a dialog asks first and HomeWorkDialogListener acts on the choice.
        if (!CheckUtil.isEmpty(homeWork) && isNetworkAvailable(this) && CheckUtil.isEmpty(bigQuestions)) {
            // 拿网络数据
            if (NetworkUtils.isWifiConnected(this)) {
                // wifi 直接下载
                loadQuestionsFromNetwork();
            } else {
                // 流量提醒
                DialogManager.getInstance().dismissCurrentDialog(true);
                DialogManager.getInstance().showDefaultDialog(HomeWorkActivity.this, "",
                        "\n当前使用的是手机流量，继续下载会产生流量费用!\n", null, "下载", "取消",
                        new HomeWorkDialogListener(HomeWorkActivity.this));
            }
        }
    }

    final void loadQuestionsFromNetwork() {
        // Setting fromCache to false makes prepareQuestions filter and save the downloaded
        // questions.
        fromCache = false;
        NetLoading.getInstance().getHomeWorkQuestionList(this, false, isWorkDone(), homeWork.getTaskid(), homeWork.getStudentId(), new HomeWorkContentCallback(this));
    }

    @Override
    public boolean resetPager() {
        initPager();
        // The broadcast tells the receiver to show page 0 of the rebuilt pager.
        Intent intent = new Intent(VIEW_PAGE_ACTION);
        intent.putExtra(VIEW_PAGE_ACTION, 0);
        sendBroadcast(intent);
        return false;
    }

    @Override
    public boolean onLoadFinished() {
        prepareQuestions(true);
        return false;
    }

    @Override
    public boolean saveProgress() {
        // Writes every big question back and refreshes count_done from the stored answers.
        BigQuestion.saveAllList(false, bigQuestions);
        homeWork.setCount_done(SmallQuestion.getDoWorkNum(homeWork.getTaskid()) + "");
        return false;
    }

    @Override
    public boolean saveAndFinish() {
        // Stores the position and the record, then reports RESULT_HOMEWORK_CHANGED to the list
        // screen before closing.
        saveChooseIndex();
        HomeWorkListEntity.saveOrUpdate(homeWork);
        setActivityResult(HomeWorkListAcitvity.RESULT_HOMEWORK_CHANGED, true);
        finish();
        return false;
    }

    /**
     * 解析大题集合
     */
    public void setQuestions(boolean hasLoadOk, List<BigQuestion> questions) {
        // Replaces the contents of the shared list rather than the list itself, so anything
        // holding bigQuestions sees the new items; the loading progress then runs with this
        // activity as callback target.
        if (!CheckUtil.isEmpty(bigQuestions)) {
            bigQuestions.clear();
        }
        bigQuestions.addAll(questions);
        showProgress("加载中...", true, this);
    }

    public void parseHomeWorkJson(String json) {
        try {
            BigQuestion bigQuestion = ModelParser.parseModel(json, BigQuestion.class);
            // Only a response whose code check passes and whose data list is non-empty is used;
            // otherwise, or if parsing throws, the current list and baseUrl stay unchanged.
            if (bigQuestion.CheckCode() && !CheckUtil.isEmpty(bigQuestion.data) && !CheckUtil.isEmpty(bigQuestion.data.list)) {
                baseUrl = saveBaseUrl(bigQuestion.data.getBase_url(), homeWork.getTaskid());
                setQuestions(false, bigQuestion.data.list);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public void prepareQuestions(boolean hasLoadOk) {
        // 将所有需要下载的文件加入待下载队列
        for (int i = bigQuestions.size() - 1; !fromCache; i--) {//本地读取过的不需要再清理了
            // The loop walks from the end so that removing an item does not shift ones not yet
            // visited. For example, types "1", "9", "3" are visited at index 2 (kept), 1 (removed)
            // and 0 (kept), leaving "1", "3". The loop condition tests only fromCache, so this
            // break at index -1 is what ends it.
            if (i < 0 || CheckUtil.isEmpty(bigQuestions)) {
                break;
            }
            switch (bigQuestions.get(i).getType()) {
                case "3":
                case "1":
                case "2":
                case "5":
                case "6":
                case "4":
                    break;
                default:
                    bigQuestions.remove(i);
                    break;
            }
        }


        for (final BigQuestion model : bigQuestions) {//更新大题
            // Each big and small question is tagged with the student, and audio not already on
            // disk is queued as the pair (baseUrl plus path, local path).
            model.setStudentId(homeWork.getStudentId());
            if (!CheckUtil.isEmpty(model.getAudio()) && !isAudioFileReady(buildLocalPath(model.getAudio()))) {
                downloadList.add(new FileListModel(getBaseUrl() + model.getAudio(), buildLocalPath(model.getAudio())));
            }
            if (!CheckUtil.isEmpty(model.getSmallQuestions())) {
                for (final SmallQuestion sq : model.getSmallQuestions()) {
                    sq.getChooseJson(model.getType(), model.getType_content());
                    sq.getQuestionJson(model.getType(), model.getType_content());
                    sq.getAnserJson(model.getType(), model.getType_content());

                    // isdo is set to 1 if a saved user answer exists, else 0.
                    if (!CheckUtil.isEmpty(sq.getUseranswer())) {
                        sq.setIsdo(1);
                    } else {
                        sq.setIsdo(0);
                    }
                    sq.setStudentId(homeWork.studentId);
                    sq.setWorkid(model.getTaskid());
                    if (!CheckUtil.isEmpty(sq.getAudio()) && !FileUtils.checkFileLExists(buildLocalPath(sq.getAudio()))) {
                        downloadList.add(new FileListModel(getBaseUrl() + sq.getAudio(), buildLocalPath(sq.getAudio())));
                    }
                }
            }

            // Only network-loaded questions are written to the database.
            if (!fromCache) {
                BigQuestion.saveOrUpdate(true, model);
            }
        }
        notifyDataChanged();
    }

    /**
     * For example, a root of /r/ with audio a.mp3 gives /r/homework/a.mp3 once workDir is set.
     */
    public String buildLocalPath(String url) {
        return KutingshuoLibrary.getInstance().getRootPath() + workDir + url;
    }

    /**
     * 作业是否已做
     */
    public boolean isWorkDone() {
        boolean res = false;
        // A null record counts as not done.
        if (!CheckUtil.isEmpty(homeWork) && homeWork.getIsDoWork()) {
            res = true;
        }
        return res;
    }

    /**
     * Negative indices are ignored. pageAnimating becomes true when the small index changes and
     * false when only the big one does, so a move from (1, 2) to (1, 0) sets it true and a move
     * from (1, 2) to (0, 2) sets it false. Each move updates both indices and then smooth-scrolls
     * to the big page.
     */
    void jumpToItem(int groupP, int item) {
        if (groupP > -1 && item > -1) {

            // 之前选项（0, 0），当前选项（0, 0）跳到（0, 0）处
            if (groupP == 0 && item == 0 && currentBigIndex == groupP
                    && currentSmallIndex == item) {
                return;
            } else if (currentBigIndex == groupP && currentSmallIndex == item
                    && currentBigIndex == viewPager.getCurrentItem()) {
                // 和当前位置相同不进行跳转
                return;
            } else if (currentBigIndex == groupP && currentSmallIndex != item) {
                // x 同y 不同
                pageAnimating = true;
                currentBigIndex = groupP;
                currentSmallIndex = item;
                viewPager.setCurrentPage(groupP, true); // smoothScroll

                return;
            } else if (currentBigIndex != groupP && currentSmallIndex == item) {
                // y 同x 不同

                pageAnimating = false;
                currentBigIndex = groupP;
                currentSmallIndex = item;

                viewPager.setCurrentPage(groupP, true); // smoothscroll
            } else {
                // 都不同
                pageAnimating = true;

                currentBigIndex = groupP;
                currentSmallIndex = item;
                viewPager.setCurrentPage(groupP, true); // smoothscroll
            }

        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 2001 with result 2002 is handled. Back 1 jumps to the chosen item,
        // defaulting to (0, 0). Back 2 means the task was submitted, so the record is marked
        // has_done "1", saved, and the list screen gets RESULT_HOMEWORK_REPORT.
        if (requestCode == 2001 && resultCode == 2002) {
            int back = data.getIntExtra("INTENT_RESULT_BACK", -1);
            if (back == 1) {
                jumpToItem(data.getIntExtra("homework_to_answer_back_chooseitem", 0), data.getIntExtra("homework_to_answer_back_choosesubitem", 0));
            } else if (back == 2) {
                if (!CheckUtil.isEmpty(homeWork)) {
                    homeWork.setHas_done("1");
                    HomeWorkListEntity.saveOrUpdate(homeWork);
                }
                setActivityResult(HomeWorkListAcitvity.RESULT_HOMEWORK_REPORT, true);
                finish();
            }
        }
    }

    /**
     * 查看大题广播注册
     */
    private void registerViewPageReceiver() {
        IntentFilter receiverFilter = new IntentFilter();
        receiverFilter.addAction(VIEW_PAGE_ACTION);
        registerReceiver(viewPageReceiver, receiverFilter);

    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public void onImageSelected(String path) {
        // Shows the image from its local copy, with a size of 300 by 300 passed along.
        showImage(buildLocalPath(path), path, 300, 300);
    }

}

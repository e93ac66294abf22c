/*
 * Shared base for timed homework screens. Progress counts and current question indexes are static,
 * so every instance shares them and they outlive any one activity. startTimer creates a Timer that
 * runs PostTaskTimer every 100 ms after a 100 ms delay. onTimeUp stops audio, sets work state 13,
 * then calls the subclass hooks onTaskStart and onSubmitState(0).
 */
package com.nordaza.code.activity.homework;

import android.os.Handler;

import com.nordaza.code.base.BaseBitmapActivity;
import com.nordaza.code.base.KutingshuoLibrary;
import com.nordaza.code.model.homework.BigQuestion;
import com.nordaza.code.service.AudioPlayer;
import com.nordaza.code.util.CheckUtil;
import com.nordaza.code.util.FileUtils;
import com.nordaza.code.util.PreferencesUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public abstract class BaseWorkActivity extends BaseBitmapActivity {
	// 题目列表
	protected List<BigQuestion> bigQuestions = new ArrayList<BigQuestion>();
	protected static String currentPath = "";
	//当前大题索引
	protected static int currentBigIndex = 0;
	//当前小题索引
	protected static int currentSmallIndex = 0;
	//已完成题数
	public static int doneCount = 0;
	//总共要完成的题数
	public static int totalCount = 0;
	protected long elapsedTime = 0L;

	//计时器
	protected Timer timer = null;

	protected boolean isFinished = false;
	
	/**
	 * Created once per instance, and java.util.Timer rejects a task that was already scheduled, so
	 * startTimer can run only once per activity.
	 */
	protected TimerTask timerTask = new PostTaskTimer(this);
	
	//UI线程hanlder
	protected final Handler uiHandler = new Handler();

	@Override
	protected void initTitleBar() {
		titleMode = -1;
		super.initTitleBar();
	}
	
	public static void resetProgress(int total)
	{
		BaseWorkActivity.doneCount = 0;
		BaseWorkActivity.totalCount = total;
	}
	
	public static void incrementDoneCount()
	{
		BaseWorkActivity.doneCount++;
	}

	/**
	 * 增加已完成题目数量
	 *
	 * @return 始终为true
	 */
	protected boolean advanceDoneCount() {
		if (BaseWorkActivity.doneCount >= BaseWorkActivity.totalCount) {
		}
		BaseWorkActivity.doneCount++;
		return true;
	}

	protected void onTimeUp() {
		if (!isWorkActive()) {
			return;
		}
		AudioPlayer.stop();
		setWorkState(13);
		onTaskStart();
		onSubmitState(0);
	}

	/**
	 * 创建计时器并开始计时
	 */
	protected void startTimer() {
		timer = new Timer();
		setWorkState(-1);
		scheduleTimer();
	}


	protected abstract void onTaskStart();

	protected abstract void onSubmitState(int endType);

	/**
	 * 复制临时音频文件
	 */
	protected void copyRecording(String fileDirPath, String fileName)
	{
		// Copies the fixed temporary recording under the library root into fileDirPath, also under
		// that root, as fileName.
		String sourcePath = KutingshuoLibrary.getInstance().getRootPath() + "temp/__tmp.wav";
		String destDir = KutingshuoLibrary.getInstance().getRootPath() + fileDirPath;
		FileUtils.CopySdcardFileDir(sourcePath, destDir, fileName);
	}

	protected void scheduleTimer() {
		// Without a Timer from startTimer nothing is scheduled.
		if(!CheckUtil.isEmpty(timer)){
			timer.schedule(timerTask, 100, 100);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		AudioPlayer.pause();
	}

	@Override
	public void onResume() {
		super.onResume();
		// initialValue is fetched once, on the first resume where it is still -1.
		if(initialValue == -1){
			initialValue = getInitialValue();
		}
	}


	public static int getCurrentBigIndex() {
		return BaseWorkActivity.currentBigIndex;
	}

	public static void setCurrentBigIndex(int currentIndex) {
		BaseWorkActivity.currentBigIndex = currentIndex;
	}

	public static int getCurrentSmallIndex() {
		return BaseWorkActivity.currentSmallIndex;
	}

	/**
	 * Returns a 1-based position across all questions: the info sizes of every big question before
	 * bigQuestionIndex, plus currentSmallIndex+1 if bigQuestionIndex is the current big question,
	 * else 1. With info sizes 3 and 4, index 2, current big 2 and small 1, this gives 3+4+2 = 9.
	 * Empty info lists add nothing.
	 */
	public int getItemPosition(int bigQuestionIndex){
		int position = bigQuestionIndex != BaseWorkActivity.currentBigIndex ? 1 : BaseWorkActivity.currentSmallIndex + 1;
		int index = 0;
		for (BigQuestion bigQuestion : bigQuestions) {
			if(!CheckUtil.isEmpty(bigQuestion.info)){
				if(index < bigQuestionIndex){
					position += bigQuestion.info.size();
				}
			}
			index++;
		}
		return position;
	}

	public static void setCurrentSmallIndex(int currentSmallIndex) {
		BaseWorkActivity.currentSmallIndex = currentSmallIndex;
	}

	public static int getDoneCount() {
		return doneCount;
	}

	public static void setDoneCount(int doneCount) {
		BaseWorkActivity.doneCount = doneCount;
	}

	public static int getTotalCount() {
		return totalCount;
	}

	public static void setTotalCount(int totalCount) {
		BaseWorkActivity.totalCount = totalCount;
	}

	public static String saveBaseUrl(String baseUrl,String prefix){
		String baseResultRequestUrl = "";
		if(!CheckUtil.isEmpty(baseUrl)){
			baseResultRequestUrl = baseUrl + "//";
			if (!baseResultRequestUrl.startsWith("http://")
					&& !baseResultRequestUrl.startsWith("https://")) {
				baseResultRequestUrl = "http://" + baseResultRequestUrl;
			}
			PreferencesUtil.putPreferences("bigQuestion_BASE_URL" + prefix, baseResultRequestUrl);
		}
		return baseResultRequestUrl;
	}
}

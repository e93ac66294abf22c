/*
 * Reads an electronic picture book page by page, with one page for each sentence in a unit's XML
 * and its audio clip. onCreate loads the book and unit from the intent and builds the resource
 * path. It then attaches each sentence's stored course record, restores the last page and the
 * auto-play switch from preferences, and offers to resume. Page changes and playback events go to
 * listener classes that call back into this activity. checkEndOfBook opens ReadEndActivity once
 * the last page settles, and onActivityResult acts on its answer. onPause stops audio and folds
 * the course records into the book's progress and average score.
 */
package com.nordaza.code.activity.newread;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordaza.code.activity.newread.widget.ReadBookImgAdapter;
import com.nordaza.code.activity.newread.widget.ReadBookImgViewPage;
import com.nordaza.code.base.AppConstants;
import com.nordaza.code.base.BaseBitmapActivity;
import com.nordaza.code.base.KutingshuoLibrary;
import com.nordaza.code.debug.AppConfig;
import com.nordaza.code.model.BookDB.NetUnitModel;
import com.nordaza.code.model.BookDB.NewCourseModel;
import com.nordaza.code.model.XML.SentenceXML;
import com.nordaza.code.model.model.NewReadBook;
import com.nordaza.code.net.Token;
import com.nordaza.code.service.AudioPlayer;
import com.nordaza.code.util.CheckUtil;
import com.nordaza.code.util.PreferencesUtil;
import com.nordaza.code.util.ToastUtil;
import com.nordaza.code.widget.DialogManager;
import com.nordaza.ktslib.R;
import com.kyleduo.switchbutton.SwitchButton;

import java.util.ArrayList;
import java.util.List;

/**
 * 电子书 阅读 页<br/>
 * 
 */
public class ReadBookActivity extends BaseBitmapActivity implements View.OnClickListener, View.OnTouchListener {

	/**
	 * Delay passed when the title bar is toggled on resume and after a tap.
	 */
	public static final int TITLEBAR_DELAY = 200;
	public static final int PAGE_DELAY = 500;

	/** 标题栏 **/
	private LinearLayout titleBarLayout = null;
	/** 标题栏 显示 标题 **/
	private TextView titleText = null;
	/** 图片查看器 **/
	ReadBookImgViewPage pageView = null;
	/** 阅读 列表 **/
	private ReadBookImgAdapter pageAdapter = null;

	/** 阅读节数据 **/
	public NewReadBook readBook = null;
	/** 阅读节数据 **/
	public NetUnitModel unitModel = new NetUnitModel();
	/** 句子 数据 **/
	public List<SentenceXML> sentences = new ArrayList<SentenceXML>();
	/** 课程 数据 **/
	public List<NewCourseModel> courses = null;
	/** 单元 索引 **/
	public int unitIndex = 0;
	/** 当前页码 **/
	public int currentPage = 0;
	/** 自动播放 **/
	public int autoPlay = -1;

	/**
	 * autoPlay stays -1 unless reading starts on page 0, where initData sets 1 for switch on and 0
	 * for off.
	 */
	SwitchButton autoSwitch = null;

	/** 是否 加载完成 **/
	boolean ready = false;
	/** 上次回调的滑动像素偏移 **/
	private int lastOffsetPixels = -1;
	/** 是否 显示 结束页 **/
	private boolean endShown = false;
	/** 最新 有效时间 **/
	private long lastActiveTime = 0;

	/**
	 * touching stays true between a down and an up that has not moved beyond touchSlop pixels;
	 * touchStart holds the down point.
	 */
	private boolean touching = false;
	private Point touchStart = new Point();
	private int touchSlop = 10;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the screen on while reading.
		this.getWindow().setFlags(LayoutParams.FLAG_KEEP_SCREEN_ON, LayoutParams.FLAG_KEEP_SCREEN_ON);
		this.setContentView(R.layout.study_newreadbook);

		titleBarLayout = (LinearLayout) findViewById(R.id.readbook_titlebar_layout);
		titleText = (TextView) this.findViewById(R.id.readbook_titlebar_text_title);
		autoSwitch = (SwitchButton) findViewById(R.id.readbook_titlebar_switch_auto);
		autoSwitch.setOnCheckedChangeListener(new ReadBookAutoPlayListener(this));
		pageView = (ReadBookImgViewPage) findViewById(R.id.readbook_imgviewpage);

		this.initViews();
		this.initData();
		// Runs after initData because it reads the currentPage restored there.
		showResumeDialog();
	}

	/**
	 * 检测是否到达阅读结束页面，是则交给ReadEndActivity处理
	 * 
	 * @param position
	 * @param positionOffset
	 * @param positionOffsetPixels
	 */
	synchronized void checkEndOfBook(int position, float positionOffset, int positionOffsetPixels) {
		if (ready) {
			// The two comparisons together require the offset to equal the one from the previous
			// callback, meaning the scroll has stopped.
			if (lastOffsetPixels <= positionOffsetPixels && lastOffsetPixels >= positionOffsetPixels) {
				// The pager and currentPage must both be at or past the last sentence index; with
				// 12 sentences that is index 11.
				if (lastOffsetPixels == positionOffsetPixels && !CheckUtil.isEmpty(sentences) && pageView.getCurrentItem() == currentPage && currentPage >= sentences.size() - 1 && pageView.getCurrentItem() >= sentences.size() - 1) {
					// endShown lets this fire once per resume, and onResume clears it. A page
					// state of 1 blocks it.
					if (!endShown && 0.0f == positionOffset &&// 滑动停止
							position == currentPage && positionOffsetPixels == 0 && getPageState() != 1) {
						endShown = true;
						/**电子书读完了**/
						readBook.isMoveToEndPage = 1;
						NewReadBook.saveOrUpdateMsg(readBook);
						Intent intent = new Intent(this, ReadEndActivity.class);
						intent.putExtra("READ_END_PARTITON", readBook);
						intent.putExtra("READ_END_PARTITON_ISREAD", true);
						// Request code 160 is matched in onActivityResult.
						startActivityForResult(intent, 160);
					}
				}
			}
		}
		// Updated on every callback, including before ready, so the next call compares against
		// this one.
		lastOffsetPixels = positionOffsetPixels;
	}

	private void showResumeDialog() {
		int page = currentPage;
		// page is zero-based but the message shows it one-based, so a stored page 4 asks about
		// page 5. Page 0 shows no dialog.
		if (page >= 1) {
			DialogManager.getInstance().dismissCurrentDialog(true);
			DialogManager.getInstance().showDefaultDialog(this, " ", "已经阅读到第" + (page + 1) + "页，是否继续？", null, "重新开始", "继续上次阅读", new ReadBookDialogCallback(this, page));
		}
	}

	/**
	 * 初始化项目信息
	 */
	private void initData() {
		readBook = (NewReadBook) getIntent().getSerializableExtra("SHOPPING_CART_LIST");
		unitModel = (NetUnitModel) getIntent().getSerializableExtra("ACTIVITY_INTENT_READLISTEN_BOOK");
		// Restores the last page for this book, defaulting to 0. bindCourses may replace it with a
		// per-unit value.
		currentPage = PreferencesUtil.getPreferences("choosePointitembook" + readBook.getBookId(), currentPage);
		if (!CheckUtil.isEmpty(unitModel)) {
			// resourcePath is relative; playSentence puts the library resource root in front of
			// it.
			resourcePath = "curriculum_" + AppConfig.getInstance().curriculumId + "_book_" + unitModel.getBookId() + "_unit_" + unitModel.getId() + "/";
			sentences = SentenceXML.getReadPointXMLSentenceData(resourcePath + unitModel.getUnitXMLs().get(unitIndex).getUrl());
			bindCourses();
		}
		titleText.setText("");
		// Requires unitModel and its unit list even when the check above was false.
		readBook.setCourseId(unitModel.getUnitXMLs().get(unitIndex).id);

		pageAdapter = new ReadBookImgAdapter(this);
		pageAdapter.refresh();
		pageView.setAdapter(pageAdapter);
		titleBarLayout.setOnTouchListener(this);
		pageView.setOnTouchListener(this);
		pageView.setOnPageChangeListener(new ReadBookPageChangeListener(this));

		// Auto-play defaults to on when nothing is stored.
		autoSwitch.setChecked(PreferencesUtil.getPreferences("choosePointitembookauto" + readBook.getBookId(), true));

		if (currentPage == 0) {
			if (autoSwitch.isChecked()) {
				autoPlay = 1;
				this.playSentence(currentPage);
			} else {
				autoPlay = 0;
				this.playSentence(currentPage);
			}
		}
		AudioPlayer.setListener(new ReadBookPlaybackCallback(this));
	}

	@Override
	public void loadPageImage(String loadUrl) {
		this.loadScaledImage(loadUrl, 960, 1704);
	}

	@Override
	protected void initTitleBar() {
	}

	@Override
	public void onPause() {
		super.onPause();
		/**电子书退出的事件**/
		AudioPlayer.stop();
		courses = NewCourseModel.getCouseList(unitModel.getUnitXMLs().get(unitIndex).id);
		if (!CheckUtil.isEmpty(courses)) {
			// readbookpercent first counts courses with nonzero progress, then becomes a
			// percentage of unitnum, so 4 of 10 gives 40. It stays a raw count if below 1 or if
			// unitnum is 0, and it is capped at 100.
			int readnum = 0;
			readBook.readnum = courses.size();
			int aveScore = 0;
			readBook.readbookpercent = 0.0f;
			for (int j = 0; j < courses.size(); j++) {
				// Only courses with a recording and a non-negative score count toward the average.
				if (courses.get(j).record > 0 && courses.get(j).score >= 0) {
					aveScore += courses.get(j).score;
					++readnum;
				}
				if (courses.get(j).progress != 0) {
					readBook.readbookpercent += 1.0f;
				}
				NewCourseModel.saveOrUpdate(courses.get(j));
			}
			if (readBook.readbookpercent >= 1.0f && readBook.unitnum >= 1) {
				readBook.readbookpercent = readBook.readbookpercent / readBook.unitnum * 100.0f;
			}
			if (readBook.readbookpercent > 100.0f) {
				readBook.readbookpercent = 100.0f;
			}
			// The average is set only when every unit page has a scored record. Integer division
			// applies, so scores 80, 90 and 71 over 3 give 80.
			if (readBook.unitnum == readnum && readBook.unitnum > 0) {
				readBook.aveScore = aveScore / readBook.unitnum;
			}
			readBook.studentId = Token.getInstance().userMsgModel.id;
		}
		NewReadBook.saveOrUpdateMsg(readBook);
		afterPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Written with the same keys that initData reads back.
		PreferencesUtil.putPreferences("choosePointitembook" + readBook.getBookId(), currentPage);
		PreferencesUtil.putPreferences("choosePointitembookauto" + readBook.getBookId(), autoSwitch.isChecked());
	}

	@Override
	public void onResume() {
		super.onResume();
		readBook.isMoveToEndPage = 0;
		NewReadBook.saveOrUpdateMsg(readBook);
		this.recordActiveTime();
		endShown = false;
		this.toggleTitleBar(true, TITLEBAR_DELAY);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.readbook_titlebar_left_button) {
			// The result is set before finish so that it reaches the caller.
			this.finishWithResult(-1);
			this.finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			this.finishWithResult(-1);
			this.finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 成绩数据绑定
	 */
	private void bindCourses() {
		courses = NewCourseModel.getCouseList(unitModel.getUnitXMLs().get(unitIndex).id);
		// A stored per-unit page overrides the book-level page read in initData; otherwise
		// currentPage is unchanged.
		currentPage = PreferencesUtil.getPreferences("choosePointitem" + unitModel.getUnitXMLs().get(unitIndex).getId(), currentPage);
		if (!CheckUtil.isEmpty(sentences)) {
			readBook.unitnum = sentences.size();
		}
		if (!CheckUtil.isEmpty(courses)) {
			readBook.readnum = courses.size();
		}
		if (!CheckUtil.isEmpty(courses) && !CheckUtil.isEmpty(sentences)) {
			for (int i = 0; i < courses.size(); i++) {
				for (int j = 0; j < sentences.size(); j++) {
					// Each course attaches to the first sentence whose id equals its curriculum
					// id, and the course id is then overwritten with that sentence id.
					if (courses.get(i).getCurriculumId() == sentences.get(j).getId()) {
						sentences.get(j).newCourseModel = courses.get(i);
						sentences.get(j).newCourseModel.id = sentences.get(j).getId();
						break;
					}
				}
			}
		}
	}

	private void resetProgress() {
		// Clears and saves the progress of every course record; used when the end page asks to
		// start over.
		if (!CheckUtil.isEmpty(courses) && !CheckUtil.isEmpty(sentences)) {
			for (NewCourseModel c : courses) {
				c.setProgress(0);
				NewCourseModel.save(c);
			}
		}
	}

	/** 录制听了 记录 **/
	public void recordListen(int page, boolean autoPlay, boolean isNext) {
		// A createTime at or below 1000 counts as unset and gets the library's current time. This
		// needs a newCourseModel on that page.
		if (sentences.get(page).newCourseModel.createTime <= 1000) {
			sentences.get(page).newCourseModel.createTime = KutingshuoLibrary.getInstance().getCurrentTime();
		}
		sentences.get(page).newCourseModel.isread = 1;
		sentences.get(page).newCourseModel.bookId = Integer.parseInt(readBook.getBookId());
		sentences.get(page).newCourseModel.studentId = Token.getInstance().userMsgModel.id;
		sentences.get(page).newCourseModel.unitId = sentences.get(page).unitId;
		sentences.get(page).newCourseModel.courseId = sentences.get(page).courseId;
		sentences.get(page).newCourseModel.curriculumId = sentences.get(page).id;
		sentences.get(page).newCourseModel.id = sentences.get(page).id;
		// The only difference from saveCourseProgress is that the listen counter goes up.
		sentences.get(page).newCourseModel.listen++;
		sentences.get(page).newCourseModel.setNeedUpdate(1);
		sentences.get(page).newCourseModel.setProgress(1);
		NewCourseModel.saveOrUpdate(sentences.get(page).newCourseModel);
	}

	/**保存成绩信息**/
	public void saveCourseProgress(int page) {
		if (sentences.get(page).newCourseModel.createTime <= 1000) {
			sentences.get(page).newCourseModel.createTime = KutingshuoLibrary.getInstance().getCurrentTime();
		}
		sentences.get(page).newCourseModel.isread = 1;
		sentences.get(page).newCourseModel.bookId = Integer.parseInt(readBook.getBookId());
		sentences.get(page).newCourseModel.studentId = Token.getInstance().userMsgModel.id;
		sentences.get(page).newCourseModel.unitId = sentences.get(page).unitId;
		sentences.get(page).newCourseModel.courseId = sentences.get(page).courseId;
		sentences.get(page).newCourseModel.curriculumId = sentences.get(page).id;
		sentences.get(page).newCourseModel.id = sentences.get(page).id;
		sentences.get(page).newCourseModel.setNeedUpdate(1);
		sentences.get(page).newCourseModel.setProgress(1);
		NewCourseModel.saveOrUpdate(sentences.get(page).newCourseModel);
	}

	public boolean playSentence(int page) {
		// In the paused state the call goes to AudioPlayer.pause; otherwise playback stops and
		// restarts. The URL uses currentPage, not the page argument.
		switch (AudioPlayer.getState()) {
		case AudioPlayer.STATE_PAUSED:
			AudioPlayer.pause();
			break;
		default:
			AudioPlayer.stop();
			if (!CheckUtil.isEmpty(sentences) && currentPage < sentences.size()) {
				String url = KutingshuoLibrary.getInstance().getResourceRoot() + resourcePath + sentences.get(currentPage).getMp3();
				AudioPlayer.play(url, this);
			} else {
				ToastUtil.toast("该文件获取失败");
			}
			break;
		}
		return true;
	}

	private void recordActiveTime() {
		this.lastActiveTime = System.currentTimeMillis();
	}

	private void initViews() {
		this.initExtras();
	}

	private void initExtras() {
	}

	private void toggleTitleBar(boolean delay, int delayDuration) {
		if (!CheckUtil.isEmpty(titleBarLayout)) {
			if (titleBarLayout.getVisibility() == View.VISIBLE) {
				// Visibility flips on each call, so onResume and every tap alternate it.
				titleBarLayout.setVisibility(View.GONE);
			} else {
				titleBarLayout.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * 点击屏幕事件<br/>
	 * {@inheritDoc}
	 */
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_POINTER_DOWN:
			touching = true;
			touchStart.set((int) event.getX(), (int) event.getY());
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
			if (touching) {
				toggleTitleBar(true, TITLEBAR_DELAY);
			}
			touching = false;
			break;
		case MotionEvent.ACTION_MOVE:
			// Moving beyond touchSlop (10 px) on either axis from the down point cancels the tap,
			// so a swipe does not toggle the title bar.
			if (Math.abs((touchStart.x - (int) event.getX())) < touchSlop && Math.abs((touchStart.y - (int) event.getY())) < touchSlop) {

			} else {
				touching = false;
			}
			break;
		default:
			touching = false;
			break;
		}
		// Returns false so the pager still gets the event and can scroll.
		return false;
	}

	protected void finishWithResult(int reuslt) {
		Intent intent = new Intent();
		intent.putExtra("INTENT_RESULT_BACK", true);
		intent.putExtra(AppConstants.PRACTICE_LOAD_ITEM_KEY, reuslt);
		this.setResult(Activity.RESULT_OK, intent);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent resultIntent) {
		super.onActivityResult(requestCode, resultCode, resultIntent);
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 160:
				/** 电子书读完后 相对于的ACTIVITY返回的结果 **/
				int result = resultIntent.getIntExtra(AppConstants.PRACTICE_LOAD_ITEM_KEY, -1);
				// -10 is passed on to the caller. 0 restarts at the first page with progress
				// cleared. -1 and 2 stay on the page. 3 and any other code finish with -1.
				switch (result) {
				case -10: {
					this.finishWithResult(-10);
					this.finish();
				}
					break;
				case -1:
				case 2:
					break;
				case 0: {
					this.resetProgress();
					readBook.setReadbookpercent(0.0f);
					pageView.moveToPage(0, true);
				}
					break;
				case 3: {
					this.finishWithResult(-1);
					this.finish();
				}
					break;
				default: {
					this.finishWithResult(-1);
					this.finish();
				}
					break;
				}
				break;
			default:
				break;
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.releaseBitmaps();
		// Fields are nulled after the bitmaps are released.
		unitModel = null;
		sentences = null;
		courses = null;
		System.gc();
	}

}

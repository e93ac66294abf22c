/*
 * Builds the view for one big question. It has a header made of a Roman numeral and the
 * directions, an optional shared passage and image, an optional audio play control, and a
 * horizontal pager of small questions with a dot indicator. Playback state lives in the static
 * playState: onPlayStateChanged stores it, and refreshView redraws the play button and the
 * circular progress from HomeWorkActivity's static totalCount and doneCount. Answer events from
 * the pager adapter are forwarded to adapterListener. Only the HomeWorkActivity constructor calls
 * initView; the other two leave every child view null.
 */
package com.nordaza.code.activity.homework.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordaza.code.activity.homework.HomeWorkActivity;
import com.nordaza.code.activity.homework.adapter.AnswerListener;
import com.nordaza.code.activity.homework.adapter.HSubPagerAdapter;
import com.nordaza.code.activity.practice.widget.CircleFlowIndicator;
import com.nordaza.code.base.BaseActivity;
import com.nordaza.code.net.ImageLoading;
import com.nordaza.code.service.AudioPlayer;
import com.nordaza.code.util.CheckUtil;
import com.nordaza.code.util.IntegertoRoman;
import com.nordaza.code.util.ToastUtil;
import com.nordaza.code.widget.AbCircleProgressBar;
import com.nordaza.ktslib.R;

/**
 * 选择题文字选项布局
 */
public class HomeWorkChooseQuestionView extends HomeWorkQuestionLayout
		implements View.OnClickListener, AnswerListener {

	protected TextView titleText = null;
	protected TextView numText = null;

	private LinearLayout titleLayout = null;
	private LinearLayout toolsLayout = null;

	private TextView bigTitleText = null;
	private ImageView bigTitleImage = null;

	private ImageView playButton = null;
	private AbCircleProgressBar playProgress = null;

	protected HomeWorkSubViewPage subViewPage = null;
	private LinearLayout indicatorLayout = null;
	/**
	 * Package-private so ChooseQuestionPageListener can drive the indicator directly.
	 */
	CircleFlowIndicator flowIndicator = null;

	private HSubPagerAdapter subAdapter = null;

	/**
	 * Applied to the progress ring only when the question has audio.
	 */
	private int[] arcColors = { Color.WHITE, Color.WHITE, Color.WHITE,
			Color.WHITE };

	/**
	 * Static, so one value is shared by every instance; -1 means nothing to apply. refreshView
	 * reacts only to 0 and 7, and 7 resets it to -1.
	 */
	private static int playState = -1;

	public HomeWorkChooseQuestionView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HomeWorkChooseQuestionView(Context context) {
		super(context);
	}

	public HomeWorkChooseQuestionView(HomeWorkActivity activity,
			int questionIndex, AnswerListener adapterListener) {
		super(activity);

		// Fields are set before initView because initView reads activity and questionIndex
		// throughout.
		this.activity = activity;
		this.questionIndex = questionIndex;
		this.adapterListener = adapterListener;
		initView();
	}

	@Override
	public void onPlayStateChanged(int playState) {
		// Writing the static field lets any instance's later refreshView see the same state.
		HomeWorkChooseQuestionView.playState = playState;
		refreshView();
	}

	final void updateCountText() {
		// Shows the position and count separated by a slash, such as "2/5".
		numText.setText((activity.getItemPosition(questionIndex) + "/" + activity
				.getSmallQuestionCount()));
	}

	@Override
	public void onPageSelected(int questionIndex) {
		if (!CheckUtil.isEmpty(subViewPage)){
			subViewPage.setCurrentItem(questionIndex, false);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@SuppressWarnings("deprecation")
	@Override
	public void initView() {
		RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		LayoutInflater inflater = LayoutInflater.from(activity);
		// Inflated with no parent and then added with match-parent params, so this layout controls
		// the content's size.
		contentLayout = (RelativeLayout) inflater.inflate(
				R.layout.homework_choose_texttext, null);
		this.addView(contentLayout, contentParams);
		this.setGravity(Gravity.TOP);

		titleText = (TextView) contentLayout.findViewById(R.id.q_head_title);
		numText = (TextView) contentLayout.findViewById(R.id.q_head_num);
		// Index 0 gives "I" and index 3 gives "IV", followed by the formatted directions.
		titleText.setText(IntegertoRoman.intToRoman(questionIndex + 1)
				+ BaseActivity.formatText(activity.getBigQuestion(questionIndex).getDirections()));

		titleLayout = (LinearLayout) contentLayout
				.findViewById(R.id.q_bigquestion_title_lay);
		// With an image present, a different title TextView is used, so text and image can sit
		// together.
		if (!CheckUtil.isEmpty(activity.getBigQuestion(questionIndex).getImage())) {
			bigTitleText = (TextView) contentLayout
					.findViewById(R.id.q_bigquestion_title_t);
		} else {
			bigTitleText = (TextView) contentLayout
					.findViewById(R.id.q_bigquestion_title);
		}
		bigTitleImage = (ImageView) contentLayout
				.findViewById(R.id.q_bigquestion_title_img);

		updateCountText();

		// 播放按钮及播放进度
		playButton = (ImageView) contentLayout
				.findViewById(R.id.q_bottom_play_bt);
		playProgress = (AbCircleProgressBar) contentLayout
				.findViewById(R.id.q_bottom_play_progress);

		// toolsLayout
		toolsLayout = (LinearLayout) contentLayout
				.findViewById(R.id.q_bottom_scr_tools_lay);
		// The title block is shown for any type other than "4" when at least one of image, parsed
		// text or parsed shared info is non-empty.
		if (activity.getBigQuestion(questionIndex).getType()
						.compareTo("4") != 0 && (!CheckUtil.isEmpty(activity.getBigQuestion(
						questionIndex).getImage())
				|| !CheckUtil.isEmpty(BaseActivity.parseContent(activity
						.getBigQuestion(questionIndex).getText())) ||
				!CheckUtil.isEmpty(BaseActivity.parseContent(activity
						.getBigQuestion(questionIndex).getShared_info())))) {
			titleLayout.setVisibility(View.VISIBLE);
			bigTitleText.setVisibility(View.VISIBLE);
			// When both text and shared info exist, the text is shown.
			if (!CheckUtil.isEmpty(BaseActivity.parseContent(activity.getBigQuestion(questionIndex).getText()))) {
				bigTitleText.setText(Html.fromHtml(BaseActivity.formatText(activity
								.getBigQuestion(questionIndex).getText())));
			} else if (!CheckUtil.isEmpty(activity.getBigQuestion(questionIndex).getShared_info())) {
				bigTitleText.setText(Html.fromHtml(BaseActivity.formatText(activity
						.getBigQuestion(questionIndex).getShared_info())));
			} else {
				bigTitleText.setVisibility(View.GONE);
			}
			if (!CheckUtil.isEmpty(activity.getBigQuestion(questionIndex).getImage())) {
				bigTitleImage.setVisibility(View.VISIBLE);
				
				// Image URL is the activity's base URL followed by the question's relative image
				// path.
				ImageLoading.getInstance().downLoadImage(bigTitleImage, activity.getBaseUrl()
						+ activity.getBigQuestion(questionIndex).getImage(), 0, 0);
			
			} else {
				bigTitleImage.setVisibility(View.GONE);
			}
		} else {
			titleLayout.setVisibility(View.GONE);
		}

		if (!CheckUtil.isEmpty(activity.getBigQuestion(questionIndex).getAudio())) {
			if (titleLayout.getVisibility() == View.VISIBLE) {
			} else {
			}
			// Audio forces the title block visible even when the earlier check hid it.
			titleLayout.setVisibility(View.VISIBLE);

			contentLayout.findViewById(R.id.q_bottom_tools).setVisibility(View.VISIBLE);
			contentLayout.findViewById(R.id.q_bottom_play_bt_layout)
					.setOnClickListener(this);
			playProgress.setArcColors(arcColors);
		} else {
			contentLayout.findViewById(R.id.q_bottom_tools).setVisibility(View.GONE);
		}
		// Only type "3" with content type "3" gets the group bottom background color.
		if (activity.getBigQuestion(questionIndex).getType().compareTo("3") == 0
				&& activity.getBigQuestion(questionIndex).getType_content()
						.compareTo("3") == 0) {
			contentLayout
					.findViewById(R.id.view_group_sub_layout)
					.setBackgroundColor(
							activity.getResources().getColor(
									R.color.homework_group_bottom_color));
		}
		// Dots are also hidden when the directions contain "correct column", even if there are
		// several small questions.
		indicatorLayout = (LinearLayout) contentLayout
				.findViewById(R.id.viewflowindic_ind_layout);
		// 如果只有一个题目，则隐藏viewpage的下标点
		if (activity.getSmallQuestions(questionIndex).size() > 1
				&& activity.getBigQuestion(questionIndex).getDirections()
						.indexOf("correct column") < 0) {
			indicatorLayout.setVisibility(View.VISIBLE);
		} else {
			indicatorLayout.setVisibility(View.GONE);
		}
		flowIndicator = (CircleFlowIndicator) contentLayout
				.findViewById(R.id.sub_viewflowindic);

		subViewPage = (HomeWorkSubViewPage) contentLayout
				.findViewById(R.id.homework_sub_group_smallquestion);
		subAdapter = new HSubPagerAdapter(activity, questionIndex, this);
		// The adapter is reloaded before binding, so the pager starts with the current data.
		subAdapter.reload();

		subViewPage.bindAdapter(activity, subAdapter, this);

		// Indicator and pager reference each other. onSwitched(null, 0) puts the highlight on the
		// first dot, and the page listener is attached last.
		flowIndicator.setSetCountNum(activity.getSmallQuestions(questionIndex).size());
		flowIndicator.setViewFlow(subViewPage);
		subViewPage.setFlowIndicator(flowIndicator);
		flowIndicator.onSwitched(null, 0);
		subViewPage.setOnPageChangeListener(new ChooseQuestionPageListener(this));

		// Applies the current shared playState, so a freshly built view reflects playback already
		// in progress.
		refreshView();
	}

	@Override
	public void refreshView() {
		switch (playState) {
		case 0: {
			// When paused, the ring stays visible with the play icon, and the break skips the
			// count updates below.
			if (AudioPlayer.getState() == AudioPlayer.STATE_PAUSED) {
				playProgress.setVisibility(View.VISIBLE);
				playButton.setImageResource(R.mipmap.homework_play_bt);
				break;
			}
			// Counts of -1 or less mean nothing has started, and equal counts mean playback
			// finished; both show the play icon without the ring.
			if (HomeWorkActivity.totalCount <= -1 && HomeWorkActivity.doneCount <= -1) {
				playProgress.setVisibility(View.GONE);
				playButton.setImageResource(R.mipmap.homework_play_bt);
			} else if (HomeWorkActivity.totalCount == HomeWorkActivity.doneCount) {
				playProgress.setVisibility(View.GONE);
				playButton.setImageResource(R.mipmap.homework_play_bt);
			} else {
				playProgress.setVisibility(View.VISIBLE);
				playButton.setImageResource(R.mipmap.homework_pause_bt);
			}
			playProgress.setMax(HomeWorkActivity.totalCount);
			// Progress only moves forward, e.g. progress 5 with doneCount 3 stays 5, while
			// doneCount 6 sets it to 6; from 0 it always takes doneCount.
			if (playProgress.getProgress() == 0
					|| (playProgress.getProgress() >= 1
					&& HomeWorkActivity.doneCount >= playProgress.getProgress())) {
				playProgress.setProgress(HomeWorkActivity.doneCount);
			}
			break;
		}

		case 7: {
			if (!CheckUtil.isEmpty(playProgress)){
				playProgress.setVisibility(View.GONE);
				playProgress.setProgress(0);
			}
			if (!CheckUtil.isEmpty(playButton)){
				playButton.setImageResource(R.mipmap.homework_play_bt);
			}
			// Consuming the state makes later refreshView calls do nothing until a new state
			// arrives.
			playState = -1;
			break;
		}
		}
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.q_bottom_play_bt_layout) {
			// Play, pause or resume according to the player's current state, then report status 0
			// so views redraw the button.
			switch (AudioPlayer.getState()) {
			case AudioPlayer.STATE_IDLE:
			case AudioPlayer.STATE_STOPPED:
				playAudio(activity.buildLocalPath(activity
						.getBigQuestion(questionIndex).getAudio()));
				HomeWorkActivity.setPlayStatus(0);
				break;
			case AudioPlayer.STATE_PLAYING:
				AudioPlayer.pause();
				HomeWorkActivity.setPlayStatus(0);
				break;
			case AudioPlayer.STATE_PAUSED:
				AudioPlayer.resume();
				HomeWorkActivity.setPlayStatus(0);
				break;
			default:
				break;
			}
		}
	}

	public void playAudio(String url) {
		// The listener is replaced on every play, so pause and completion reach this view.
		AudioPlayer.setListener(new ChooseAudioListener(this));
		// Both counts are zeroed before playback, so until they change refreshView sees equal
		// counts and shows the play icon.
		HomeWorkActivity.setTotalCount(0);
		HomeWorkActivity.setDoneCount(0);
		// If the local file is not ready, a toast is shown and nothing plays.
		if (HomeWorkActivity.isAudioFileReady(url)) {
			AudioPlayer.play(url, activity);
		} else {
			ToastUtil.toast("音频文件不存在或下载中，请稍候重试!");
		}
	}

	@Override
	public void onAnswerChanged(int answerIndex) {
		// Answer events are passed through only when a listener was supplied.
		if (!CheckUtil.isEmpty(adapterListener)){
			adapterListener.onAnswerChanged(answerIndex);
		}
	}

	@Override
	public void onAnswerCleared(int smallIndex) {
		if (!CheckUtil.isEmpty(adapterListener)){
			adapterListener.onAnswerCleared(smallIndex);
		}
	}
}

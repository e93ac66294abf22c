/*
 * Abstract base for question views. It holds the state subclasses set before calling initView: the
 * content layout, the host activity, the big- and small-question indices and the answer listener.
 * decorateUnanswered uses this state to flag skipped questions in HTML.
 */
package com.nordaza.code.activity.homework.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.nordaza.code.activity.homework.HomeWorkActivity;
import com.nordaza.code.activity.homework.adapter.AnswerListener;

public abstract class HomeWorkQuestionLayout extends RelativeLayout {

	protected RelativeLayout contentLayout = null;
	protected HomeWorkActivity activity = null;
	protected int questionIndex = 0;
	protected int subIndex = 0;
	protected AnswerListener adapterListener = null;
	
	public HomeWorkQuestionLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public HomeWorkQuestionLayout(Context context) {
		super(context);
	}
	
	/**
	 * Wraps the text with a red note only when the work is done and the small question is neither
	 * a demo nor answered; otherwise it returns the text unchanged.
	 */
	public String decorateUnanswered(String text) {
		if (activity.isWorkDone() && !activity.getSmallQuestion(questionIndex, subIndex).getIsDemo() && !activity.getSmallQuestion(questionIndex, subIndex).getIsDo()){
			return "<a>" + text + "&nbsp;<font color='#e83428'>&nbsp;(这个题没做呀)&nbsp;</font>&nbsp;</a>";
		}else{
			return text;
		}
		
	}

	/**
	 * 需要每种题型自己刷新播放相关元素
	 */
	public abstract void refreshView();
	
	/**
	 * Subclasses call this from their constructor after setting activity and the indices.
	 */
	public abstract void initView();
	
	/**
	 * 界面翻页
	 */
	public abstract void onPageSelected(int questionIndex);

	/***
	 * 回接播放状态
	 */
	public abstract void onPlayStateChanged(int playState);
}

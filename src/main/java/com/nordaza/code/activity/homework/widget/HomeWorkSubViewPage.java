/*
 * HScrollView used as the pager for the small questions within a big question. bindAdapter
 * installs the HSubPagerAdapter and keeps the activity and answer listener, and touch handling is
 * passed straight to HScrollView.
 */
package com.nordaza.code.activity.homework.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.nordaza.code.activity.homework.HomeWorkActivity;
import com.nordaza.code.activity.homework.adapter.AnswerListener;
import com.nordaza.code.activity.homework.adapter.HSubPagerAdapter;
import com.nordaza.code.widget.HScrollView;

/**
 * 
 * 这是题目viewPage的布局，可滑动布局
 */
public class HomeWorkSubViewPage extends HScrollView {

	protected HomeWorkActivity activity = null;
	protected AnswerListener listener = null;
	public HomeWorkSubViewPage(Context context) {
		super(context);
	}
	public HomeWorkSubViewPage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	// 设置参数
	public void bindAdapter(HomeWorkActivity activity, HSubPagerAdapter adapter,AnswerListener listener) {
		// The adapter is installed first; activity and listener are only stored.
		super.setAdapter(adapter);
		this.listener = listener;
		this.activity = activity;
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}
}

package com.nordaza.code.activity.study.adapter;

import android.view.View;

import com.nordaza.code.util.CheckUtil;

/**
 * Forwards a child-row click with the group and child positions captured at bind time. Does
 * nothing without a callback.
 */
class ChildItemClickListener implements View.OnClickListener
{
	final StudyPracticeAdapter adapter;
	
	final int groupPosition;
	
	final int childPosition;
	
	ChildItemClickListener(StudyPracticeAdapter a, int p0, int p1){
		this.adapter = a;
		this.groupPosition = p0;
		this.childPosition = p1;
	}

	@Override
	public void onClick(View v)
	{
		if(CheckUtil.isEmpty(adapter.callback)) return;
		adapter.callback.onChildClick(this.groupPosition, this.childPosition);
	}
}

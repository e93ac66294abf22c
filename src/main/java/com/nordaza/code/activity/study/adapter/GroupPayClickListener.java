/*
 * Click handler for a group's status icon; it reports the group position through the same
 * onGroupClick as the header listener, so the callback receives identical calls from both.
 */
package com.nordaza.code.activity.study.adapter;

import android.view.View;

import com.nordaza.code.util.CheckUtil;

class GroupPayClickListener implements View.OnClickListener
{
	final StudyPracticeAdapter adapter;
	
	final int groupPosition;
	
	GroupPayClickListener(StudyPracticeAdapter adapter, int groupPosition){
		this.adapter = adapter;
		this.groupPosition = groupPosition;
	}

	@Override
	public void onClick(View v)
	{
		if(CheckUtil.isEmpty(adapter.callback)) return;
		adapter.callback.onGroupClick(this.groupPosition);
	}
}

/*
 * Click handler for a group header; it holds the group position and passes it to the adapter
 * callback's onGroupClick, skipping the call when CheckUtil reports the callback empty.
 */
package com.nordaza.code.activity.study.adapter;

import android.view.View;

import com.nordaza.code.util.CheckUtil;

class GroupItemClickListener implements View.OnClickListener
{
	final StudyPracticeAdapter adapter;
	
	final int groupPosition;
	
	GroupItemClickListener(StudyPracticeAdapter adapter, int groupPosition){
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

/*
 * Click handler for one child row of the practice list; it keeps the row's group and child
 * positions and hands them to the adapter's callback when the callback is set.
 */
package com.nordaza.code.activity.study.adapter;

import android.view.View;

import com.nordaza.code.util.CheckUtil;

class ChildItemClickListener implements View.OnClickListener
{
	final StudyPracticeAdapter adapter;
	
	final int groupPosition;
	
	final int childPosition;
	
	ChildItemClickListener(StudyPracticeAdapter adapter, int groupPosition, int childPosition){
		this.adapter = adapter;
		this.groupPosition = groupPosition;
		this.childPosition = childPosition;
	}

	@Override
	public void onClick(View v)
	{
		// The callback is read at click time, not at construction, so a callback swapped on the
		// adapter later is still used.
		if(CheckUtil.isEmpty(adapter.callback)) return;
		adapter.callback.onChildClick(this.groupPosition, this.childPosition);
	}
}

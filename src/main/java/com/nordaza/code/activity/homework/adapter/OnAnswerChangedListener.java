/*
 * Callback made after a blank's answer is edited, with the small question's index within its
 * group.
 */
package com.nordaza.code.activity.homework.adapter;

public interface OnAnswerChangedListener {
	public void onChanged(int index);
}

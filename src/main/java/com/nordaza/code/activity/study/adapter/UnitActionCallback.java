/*
 * The screen hosting a unit list implements all five methods, since the interface gives no
 * defaults. Positions are the list positions as the list reports them.
 */
package com.nordaza.code.activity.study.adapter;

/**
 * What a unit list reports to its screen: a unit (group) tapped or selected, a unit's download
 * state changed (1 = just downloaded), a part (child) tapped, and a reload asked for.
 */
public interface UnitActionCallback {
	void onGroupClick(int position);

	void onGroupSelected(int position);

	void onGroupStateChanged(int position, int state);

	void onChildClick(int groupPosition, int childPosition);

	void onReload();
}

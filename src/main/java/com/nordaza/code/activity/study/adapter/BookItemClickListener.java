/*
 * Gets only the row index that getView bound.
 */
package com.nordaza.code.activity.study.adapter;

/**
 * A tap on a row of BookListAdapter, by position.
 */
public interface BookItemClickListener {
	void onItemClick(int position);
}

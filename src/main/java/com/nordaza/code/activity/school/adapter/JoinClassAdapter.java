/*
 * Holds its own copy of the names plus one selected index, and the row at that index shows its
 * text in the selected state. Callers change the rows through setData and the mark through
 * setSelectedPosition. They then call notifyDataSetChanged so the view redraws.
 */
package com.nordaza.code.activity.school.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nordaza.ktslib.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of names (grades or classes) with one of them marked as selected.
 */
public class JoinClassAdapter extends BaseAdapter {
	private final Context context;
	private final List<String> names = new ArrayList<String>();
	/**
	 * -1 marks no row, because no position equals it.
	 */
	private int selectedPosition = -1;

	public JoinClassAdapter(Context context, List<String> names) {
		this.context = context;
		setData(names);
	}

	/** Copies the names, so the caller may go on changing its own list. */
	public void setData(List<String> data) {
		names.clear();
		// A null list would throw here, since addAll needs a collection.
		names.addAll(data);
	}

	public void setSelectedPosition(int position) {
		selectedPosition = position;
	}

	@Override
	public int getCount() {
		return names.size();
	}

	@Override
	public String getItem(int position) {
		return names.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.school_class_item, null);
		}
		TextView name = (TextView) convertView.findViewById(R.id.school_class_item_tv);
		name.setText(getItem(position));
		// This is set on every row, so a recycled view that was marked before is cleared.
		name.setSelected(position == selectedPosition);
		return convertView;
	}
}

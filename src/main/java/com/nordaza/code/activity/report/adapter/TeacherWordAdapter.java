/*
 * Lists the teacher comments of one report. Each row shows a title made of unit and course name,
 * then the teacher's name followed by the comment. ReportListAdapter creates one per outer row and
 * fills it through setItems. bindItemView reuses the holder, item, title and content fields,
 * resetting the strings on each bind.
 */
package com.nordaza.code.activity.report.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nordaza.code.base.FileDrawableAdapter;
import com.nordaza.code.model.ReportList;
import com.nordaza.code.util.CheckUtil;
import com.nordaza.ktslib.R;

import java.util.ArrayList;
import java.util.List;

public class TeacherWordAdapter extends FileDrawableAdapter {
	private Context context = null;
	private List<ReportList> items = new ArrayList<ReportList>();
	private TeacherWordViewHolder holder = null;
	private ReportList item = null;
	private String content = "";
	private String title = "";

	public TeacherWordAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Keeps the caller's list itself, so later setItems and replaceItems calls clear and fill that
	 * same list.
	 */
	public TeacherWordAdapter(Context context, List<ReportList> items) {
		this.context = context;
		this.items = items;
	}

	/**
	 * Clears, then appends; list must be non-null, or addAll throws.
	 */
	public void setItems(List<ReportList> list) {
		if (!CheckUtil.isEmpty(items)) {
			items.clear();
		}
		items.addAll(list);
	}

	/**
	 * Clears only when CheckUtil reports both the current items and list as non-empty; otherwise
	 * list is appended to what is already there.
	 */
	public void replaceItems(List<ReportList> list) {
		if (!CheckUtil.isEmpty(items) && !CheckUtil.isEmpty(list)) {
			items.clear();
		}
		items.addAll(list);
	}

	@Override
	public int getCount() {
		return CheckUtil.isEmpty(items) ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return CheckUtil.isEmpty(items) ? 0 : items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return CheckUtil.isEmpty(items) ? 0 : position;
	}

	@Override
	public View createItemView() {
		return View.inflate(context, R.layout.report_teacher_word_adapter,
				null);
	}

	@Override
	public void bindItemView(final int position, View convertView,
			ViewGroup parent) {
		// The holder is kept under the key R.id.ll_report_teacher_word_layout; the lookups run
		// once per view.
		holder = (TeacherWordViewHolder) convertView
				.getTag(R.id.ll_report_teacher_word_layout);
		if (holder == null) {
			holder = new TeacherWordViewHolder();
			holder.titleView = (TextView) convertView
					.findViewById(R.id.report_teacher_word_unit_name);
			holder.contentView = (TextView) convertView
					.findViewById(R.id.report_list_ex_unit_teacher_word_tv);
			convertView.setTag(R.id.ll_report_teacher_word_layout, holder);
		}
		item = items.get(position);
		// Reset so text from the previously bound row does not carry over.
		title = "";
		content = "";
		if (!CheckUtil.isEmpty(item.unitName)) {
			title = title + item.unitName;
		}
		if (!CheckUtil.isEmpty(item.courseName)) {
			// With no unit name the title starts with a space; the title is rendered through
			// Html.fromHtml.
			title = title + " " + item.courseName;
		}
		holder.titleView.setText(Html.fromHtml(title));
		if (!CheckUtil.isEmpty(item.teacherName)) {
			// Gives "Name: text", or just the text when there is no teacher name.
			content = content + item.teacherName + ": ";
		}
		if (!CheckUtil.isEmpty(item.content)) {
			content = content + item.content;
		}
		holder.contentView.setText(content);
	}

	@Override
	public boolean isEnabled(int position) {
		// Rows are disabled and take no clicks or selection.
		return false;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	class TeacherWordViewHolder {
		public TextView titleView = null;
		public TextView contentView = null;
	}
}

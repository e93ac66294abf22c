/*
 * Binds the outer report list: each row shows a header with label, date and name for one
 * ReportList, and nests two inner lists. One inner list holds teacher comments and the other the
 * report entries drawn by ReportChildAdapter. bindItemView caches the row's views, then bindHeader
 * writes the shared currentType field, which the same call passes to a new ReportChildAdapter, so
 * the header must be bound first. Rows and inner lists are disabled and unfocusable.
 */
package com.nordaza.code.activity.report.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordaza.code.activity.report.listview.RListview;
import com.nordaza.code.base.BaseActivity;
import com.nordaza.code.base.FileDrawableAdapter;
import com.nordaza.code.model.ReportList;
import com.nordaza.code.util.CheckUtil;
import com.nordaza.code.util.DateUtils;
import com.nordaza.ktslib.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ReportListAdapter extends FileDrawableAdapter {

	private Activity activity = null;
	private ReportListener listener = null;
	private List<ReportList> reports = new ArrayList<ReportList>();
	/**
	 * Type code of the row being bound, written by bindHeader and read right after. An
	 * unrecognised report type leaves the previous row's value, or -1 before any row.
	 */
	private int currentType = -1;
	public ReportViewHolder holder = null;
	public ReportList currentReport = null;
	private long lastTime = 0;
	public List<ReportList> comments = null;

	public interface ReportListener {
		public void onItemDeleted(int position);

		public void onItemSelected(int position);
	}

	public static class ReportViewHolder {
		public TextView bookName = null;
		public TextView bookDate = null;
		public TextView subtitle = null;
		public TextView exUnitName = null;
		public TextView statusText = null;
		public LinearLayout pagesCount = null;
		public TextView homeworkLabel = null;
		public RListview unitListView = null;
		public ReportChildAdapter unitAdapter = null;

		public LinearLayout teacherWordLayout = null;
		public RListview teacherWordListView = null;
		public TeacherWordAdapter teacherWordAdapter = null;
	}

	public ReportListAdapter(BaseActivity activity, ReportListener listener) {
		this.activity = activity;
		this.listener = listener;
	}

	/**
	 * The elements are copied into the adapter's own list, so the caller's list object is not
	 * kept. Empty input leaves the adapter empty.
	 */
	public void setItems(List<ReportList> items) {
		reports.clear();
		if (CheckUtil.isEmpty(items)) {
			return;
		}
		reports.addAll(items);
	}

	@Override
	public int getCount() {
		return CheckUtil.isEmpty(reports) ? 0 : reports.size();
	}

	@Override
	public Object getItem(int position) {
		// When empty, the result is the Integer 0, not null.
		return CheckUtil.isEmpty(reports) ? 0 : reports.get(position);
	}

	@Override
	public long getItemId(int position) {
		return CheckUtil.isEmpty(reports) ? 0 : position;
	}

	@Override
	public View createItemView() {
		return View.inflate(activity, R.layout.report_list_item, null);
	}

	@Override
	public void bindItemView(final int position, View convertView,
			ViewGroup parent) {
		// The holder is kept under the key R.id.report_relayout, not the plain tag.
		holder = (ReportViewHolder) convertView.getTag(R.id.report_relayout);
		if (CheckUtil.isEmpty(holder)) {
			holder = new ReportViewHolder();

			holder.bookName = (TextView) convertView
					.findViewById(R.id.report_list_book_name);
			holder.bookDate = (TextView) convertView
					.findViewById(R.id.report_list_book_data);
			holder.exUnitName = (TextView) convertView
					.findViewById(R.id.report_list_ex_unit_name);
			holder.unitListView = (RListview) convertView
					.findViewById(R.id.report_listview_unit);
			holder.teacherWordLayout = (LinearLayout) convertView
					.findViewById(R.id.report_teacher_word_layout);
			holder.teacherWordListView = (RListview) convertView
					.findViewById(R.id.report_teacher_word_listview);
			convertView.setTag(R.id.report_relayout, holder);
		}
		currentReport = reports.get(position);
		bindHeader(holder, currentReport);
		List<ReportList> comment = currentReport.getComment();
		if (!CheckUtil.isEmpty(comment)) {
			holder.teacherWordLayout.setVisibility(View.VISIBLE);
			// A new TeacherWordAdapter on every bind, so a recycled row does not keep the previous
			// report's comments.
			holder.teacherWordAdapter = new TeacherWordAdapter(activity);
			holder.teacherWordAdapter.setItems(comment);
			holder.teacherWordListView.setAdapter(holder.teacherWordAdapter);
			// Unfocusable and disabled, so the nested list does not take focus or taps meant for
			// the outer row.
			holder.teacherWordListView.setFocusable(false);
			holder.teacherWordListView.setEnabled(false);
		} else {
			holder.teacherWordLayout.setVisibility(View.GONE);
		}

		if (!CheckUtil.isEmpty(currentReport)) {
			// Built with the currentType that bindHeader set just above.
			holder.unitAdapter = new ReportChildAdapter(activity,
					currentReport, currentType);
			holder.unitListView.setAdapter(holder.unitAdapter);
			holder.unitListView.setFocusable(false);
			holder.unitListView.setEnabled(false);
			// Records which outer row this inner list belongs to.
			holder.unitListView.setTag(position);
		}

	}

	@Override
	public boolean isEnabled(int position) {
		return false;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	private void bindHeader(ReportViewHolder viewHolder, ReportList currentReport) {

		String reportType = currentReport.getType();
		String type = "";
		String exUnitName = "";
		String datatimeStr = "";

		// getType must be non-null. The values 1 to 4 pick the label and currentType.
		if (reportType.compareTo("1") == 0) {
			type = "课文";
			viewHolder.bookName.setText(type);
			// getSyncTime is in seconds and must parse as a long; 1000 becomes 1000000 ms before
			// formatting. Only type 1 uses it.
			long syncTime = Long.valueOf(currentReport.getSyncTime()) * 1000;
			if (!CheckUtil.isEmpty(syncTime) && syncTime > 0) {
				datatimeStr = DateUtils.getDateStr(new Date(syncTime),
						DateUtils.FORMATOR_MD);
			}
			currentType = 1;
		} else if (reportType.compareTo("2") == 0) {
			type = "练习";
			currentType = 2;
			viewHolder.bookName.setText(type);
		} else if (reportType.compareTo("3") == 0) {
			type = "丽声妙想英文绘本";
			currentType = 3;
			viewHolder.bookName.setText(type);
		} else if (reportType.compareTo("4") == 0) {
			type = "练习";
			currentType = 4;
			viewHolder.bookName.setText(type);
		}
		// Types 2 to 4 use the last four characters of getDate as month and day, so 12345678 gives
		// 56月78日. Type 1 keeps its sync-time date.
		if ((reportType.compareTo("2") == 0) || (reportType.compareTo("3") == 0)
				|| (reportType.compareTo("4") == 0)) {
			if (!CheckUtil.isEmpty(currentReport.getDate())
					&& (currentReport.getDate().length() >= 8)) {
				datatimeStr = currentReport.getDate().substring(
						currentReport.getDate().length() - 4,
						currentReport.getDate().length() - 2) + "月";
				datatimeStr = datatimeStr
						+ currentReport.getDate().substring(
								currentReport.getDate().length() - 2,
								currentReport.getDate().length())
						+ "日";
			}
		}
		viewHolder.bookDate.setText(datatimeStr);
		// getName must be non-null; surrounding spaces are trimmed.
		exUnitName = currentReport.getName().trim();
		viewHolder.exUnitName.setText(exUnitName);
	}

}

/*
 * Fills the rows of one report's inner list, picking one of four row layouts by a type code fixed
 * at construction: 1 course units, 2 homework, 3 reading and 4 practice. The constructor takes the
 * matching list out of the ReportList. getCount, getItem and getItemId read that list again from
 * the report. bindItemView caches the row's views in a ChildViewHolder, then bindRow fills the
 * layout for the type. bindScore parses a score string and colours it by band, and every row
 * reports itself disabled.
 */
package com.nordaza.code.activity.report.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordaza.code.base.FileDrawableAdapter;
import com.nordaza.code.model.ReportList;
import com.nordaza.code.util.CheckUtil;
import com.nordaza.ktslib.R;

import java.util.ArrayList;
import java.util.List;

public class ReportChildAdapter extends FileDrawableAdapter {

	private Context context = null; // 上下文变量
	private List<ReportList> courseItems = new ArrayList<ReportList>(); // 模块内各单元子项列表
	private List<ReportList> readItems = new ArrayList<ReportList>();
	private List<ReportList> homeworkItems = new ArrayList<ReportList>();
	private List<ReportList> practiceItems = new ArrayList<ReportList>();
	private ReportList report = null; // 当前报表条目
	private boolean enabled = true;
	private String title = "";
	/**
	 * Type code 1 to 4 given at construction; any other value makes getCount return 0 and bindRow
	 * show no layout.
	 */
	private int currentType = -1;
	/**
	 * Record string of the last bound course row, reused for the say count in the same bind.
	 */
	private String recordCount = "";

	public ReportChildAdapter(Context context, ReportList report, int type) {
		this.context = context;
		this.report = report;
		currentType = type;
		// Only the list for the chosen type is taken; the other three stay empty ArrayLists. All
		// four stay empty when CheckUtil.isEmpty(report) is true.
		if (!CheckUtil.isEmpty(report)) {
			if (type == 1) {
				this.courseItems = report.getCourseList();
			} else if (type == 2) {
				this.homeworkItems = report.getHomewordlist();
			} else if (type == 3) {
				this.readItems = report.getReadlist();
			} else if (type == 4) {
				this.practiceItems = report.getPracticeList();
			}
		}
	}

	@Override
	public int getCount() {
		// The count comes from the report's getter for the current type, not from the list
		// captured in the constructor. An unknown type or an empty list gives 0.
		if (!CheckUtil.isEmpty(report)) {
			if (currentType == 1) {
				if (!CheckUtil.isEmpty(report.getCourseList())) {
					return report.getCourseList().size();
				}
			} else if (currentType == 2) {
				if (!CheckUtil.isEmpty(report.getHomewordlist())) {
					return report.getHomewordlist().size();
				}
			} else if (currentType == 3) {
				if (!CheckUtil.isEmpty(report.getReadlist())) {
					return report.getReadlist().size();
				}
			} else if (currentType == 4) {
				if (!CheckUtil.isEmpty(report.getPracticeList())) {
					return report.getPracticeList().size();
				}
			}
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		if (!CheckUtil.isEmpty(report)) {
			if (currentType == 1) {
				if (!CheckUtil.isEmpty(report.getCourseList())) {
					return report.getCourseList().get(position);
				}
			} else if (currentType == 2) {
				if (!CheckUtil.isEmpty(report.getHomewordlist())) {
					return report.getHomewordlist().get(position);
				}
			} else if (currentType == 3) {
				if (!CheckUtil.isEmpty(report.getReadlist())) {
					return report.getReadlist().get(position);
				}
			} else if (currentType == 4) {
				if (!CheckUtil.isEmpty(report.getPracticeList())) {
					return report.getPracticeList().get(position);
				}
			}
		}
		// When no list applies, the result is the Integer 0, not null.
		return 0;
	}

	@Override
	public long getItemId(int position) {

		// Gives position unless the report has a known type whose list is empty, which gives 0.
		// For example, type 2 with an empty homework list gives 0 for any position, while type 7
		// gives the position itself.
		return CheckUtil.isEmpty(report) ? position
				: (currentType == 1) ? (CheckUtil.isEmpty(report
						.getCourseList()) ? 0 : position)
						: (currentType == 2) ? (CheckUtil.isEmpty(report
								.getHomewordlist()) ? 0 : position)
								: (currentType == 3) ? (CheckUtil.isEmpty(report
										.getReadlist()) ? 0 : position)
										: (currentType == 4) ? (CheckUtil.isEmpty(report
												.getPracticeList()) ? 0
												: position) : position;
	}

	@Override
	public View createItemView() {
		// Inflated with no parent, so the root layout parameters are not resolved against a parent
		// here.
		return View.inflate(context, R.layout.report_list_child_item_unit,
				null);
	}

	@Override
	public void bindItemView(final int position, View convertView,
			ViewGroup parent) {
		// The holder lives in the view's plain tag. A fresh view has none, so the lookups below
		// run once per view and later binds reuse them.
		ChildViewHolder holder = (ChildViewHolder) convertView.getTag();
		if (CheckUtil.isEmpty(holder)) {
			holder = new ChildViewHolder();
			holder.bookLayout = (LinearLayout) convertView
					.findViewById(R.id.new_report_book_layout);
			holder.unitNameText = (TextView) convertView
					.findViewById(R.id.report_childlist_item_unit_name_tv);
			holder.pageText = (TextView) convertView
					.findViewById(R.id.report_childlist_item_unit_page_tv);
			holder.scoreText = (TextView) convertView
					.findViewById(R.id.report_childlist_item_unit_score_tv);
			holder.listenSayCountText = (TextView) convertView
					.findViewById(R.id.report_childlist_item_unit_say_listen_count_tv);
			holder.divider = convertView.findViewById(R.id.view);

			holder.homeworkLayout = (LinearLayout) convertView
					.findViewById(R.id.new_report_homework_layout);
			holder.homeworkCountText = (TextView) convertView
					.findViewById(R.id.new_report_homework_smallcount_tv);
			holder.teacherMsgText = (TextView) convertView
					.findViewById(R.id.new_report_homework_teacher_msg_tv);
			holder.correctText = (TextView) convertView
					.findViewById(R.id.new_report_homework_current_tv);

			holder.readLayout = (LinearLayout) convertView
					.findViewById(R.id.new_report_read_layout);
			holder.readTitleText = (TextView) convertView
					.findViewById(R.id.new_report_read_title_tv);
			holder.readListenSayCountText = (TextView) convertView
					.findViewById(R.id.new_report_read_listen_say_count_tv);
			holder.readScoreText = (TextView) convertView
					.findViewById(R.id.new_report_read_score_tv);

			holder.practiceLayout = (LinearLayout) convertView
					.findViewById(R.id.new_report_practice_layout);
			holder.practiceTitleText = (TextView) convertView
					.findViewById(R.id.new_report_practice_title_tv);
			holder.practiceCountText = (TextView) convertView
					.findViewById(R.id.new_report_practice_smallcount_tv);
			holder.practiceScoreText = (TextView) convertView
					.findViewById(R.id.new_report_practice_score_tv);

			// Separator under the row; bindRow hides it on the last row of each type.
			holder.lineImage = (ImageView) convertView
					.findViewById(R.id.new_report_list_item_line_img);
			convertView.setTag(holder);
		}
		bindRow(holder, currentType, position);
	}

	/**
	 * Holds the views of all four layouts together, because one inflated row contains every
	 * variant and bindRow shows just one.
	 */
	public class ChildViewHolder {
		public LinearLayout bookLayout = null;
		public TextView unitNameText = null;
		public View divider = null;
		public TextView pageText = null;
		public TextView scoreText = null;
		public TextView listenSayCountText = null;

		public LinearLayout homeworkLayout = null;
		public TextView homeworkCountText = null;
		public TextView teacherMsgText = null;
		public TextView correctText = null;

		public LinearLayout readLayout = null;
		public TextView readTitleText = null;
		public TextView readListenSayCountText = null;
		public TextView readScoreText = null;
		public LinearLayout practiceLayout = null;
		public TextView practiceTitleText = null;
		public TextView practiceCountText = null;
		public TextView practiceScoreText = null;
		public ImageView lineImage = null;
	}

	/**
	 * type is the report type and position is the row index. All four layouts are hidden first, so a
	 * recycled view shows only the layout for this type.
	 */
	private void bindRow(ChildViewHolder holder, int type, int position) {

		// bindItemView always passes a holder, creating one when the tag has none.
		if (!CheckUtil.isEmpty(holder)) {
			// 先隐藏所有布局，再按类型显示对应的一项
			holder.bookLayout.setVisibility(View.GONE);
			holder.homeworkLayout.setVisibility(View.GONE);
			holder.readLayout.setVisibility(View.GONE);
			holder.practiceLayout.setVisibility(View.GONE);

			if (type == 1) {
				holder.bookLayout.setVisibility(View.VISIBLE);
				// position indexes the list chosen in the constructor and must be below its size.
				// getCount keeps this while the report's getter returns that same list.
				ReportList currentItem = courseItems.get(position);
				// The name goes through Html.fromHtml, so markup in it is rendered as styled text.
				// An empty name falls back to "No Unit".
				if (!CheckUtil.isEmpty(currentItem.coursename)) {
					holder.unitNameText.setText(Html.fromHtml(currentItem.coursename));
				} else {
					holder.unitNameText.setText("No Unit");
				}
				// A page value such as 12 shows as P12. The divider is shown and hidden together
				// with the page text.
				if (!CheckUtil.isEmpty(currentItem.coursepage)) {
					holder.pageText.setVisibility(View.VISIBLE);
					holder.divider.setVisibility(View.VISIBLE);
					holder.pageText.setText("P" + currentItem.coursepage);
				} else {
					holder.pageText.setVisibility(View.GONE);
					holder.divider.setVisibility(View.GONE);
				}
				// record must be an integer string, or Integer.valueOf throws
				// NumberFormatException. A count of 0 or less shows a black dash instead of a
				// score.
				recordCount = currentItem.record;
				if ((Integer.valueOf(recordCount)) > 0) {
					bindScore(currentItem.score, holder, 1);
				} else {
					holder.scoreText.setTextColor(context.getResources().getColor(
							R.color.black));
					holder.scoreText.setText("-");
				}
				// For listen 3 and record 2 this builds 听3次  说2次: the listen count, then the say
				// count taken from record.
				String listenStr = "听" + currentItem.listen + "次";
				listenStr = listenStr + "  说" + recordCount + "次";
				holder.listenSayCountText.setText(listenStr);
				// The last row hides its separator line.
				if (position == (courseItems.size() - 1)) {
					holder.lineImage.setVisibility(View.GONE);
				} else {
					holder.lineImage.setVisibility(View.VISIBLE);
				}
			} else if (type == 2) {
				holder.homeworkLayout.setVisibility(View.VISIBLE);
				ReportList currentItem = homeworkItems.get(position);
				// Shows the question count, e.g. 共5题 for a count of 5.
				holder.homeworkCountText.setText("共" + currentItem.getCount_small() + "题");
				String teacher;
				// Teacher names longer than four characters are cut to four plus an ellipsis, so
				// ABCDEF becomes ABCD...; getTaskTeacher must not return null here.
				if (currentItem.getTaskTeacher().length() > 4) {
					teacher = currentItem.getTaskTeacher().substring(0, 4) + "...";
				} else {
					teacher = currentItem.getTaskTeacher();
				}
				// Joins the teacher, the month-day text from formatDate and a fixed suffix.
				holder.teacherMsgText.setText(teacher + formatDate(currentItem.getDate()) + "布置");
				// Homework binds its score with no record check; getCorrect must parse as an
				// integer and is shown as a percentage.
				bindScore(currentItem.getCorrect(), holder, 2);
				if (position == (homeworkItems.size() - 1)) {
					holder.lineImage.setVisibility(View.GONE);
				} else {
					holder.lineImage.setVisibility(View.VISIBLE);
				}
			} else if (type == 3) {
				holder.readLayout.setVisibility(View.VISIBLE);
				ReportList currentItem = readItems.get(position);
				holder.readTitleText.setText(currentItem.getName());
				// Same rule as course rows: a record count of 0 or less shows a black dash, and a
				// non-integer record throws.
				if ((Integer.valueOf(currentItem.getRecord())) > 0) {
					bindScore(currentItem.getScore(), holder, 3);
				} else {
					holder.readScoreText.setTextColor(context.getResources().getColor(
							R.color.black));
					holder.readScoreText.setText("-");
				}
				String listenStr = "听" + currentItem.getListen() + "次";
				listenStr = listenStr + "  说" + currentItem.getRecord() + "次";
				holder.readListenSayCountText.setText(listenStr);
				if (position == (readItems.size() - 1)) {
					holder.lineImage.setVisibility(View.GONE);
				} else {
					holder.lineImage.setVisibility(View.VISIBLE);
				}
			} else if (type == 4) {
				holder.practiceLayout.setVisibility(View.VISIBLE);
				ReportList currentItem = practiceItems.get(position);
				holder.practiceTitleText.setText(currentItem.getCourseName());
				// Practice rows bind the score with no record check, so getScore must parse as an
				// integer.
				bindScore(currentItem.getScore(), holder, 4);
				holder.practiceCountText.setText("共" + currentItem.getTotal() + "题");
				if (position == (practiceItems.size() - 1)) {
					holder.lineImage.setVisibility(View.GONE);
				} else {
					holder.lineImage.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	/**
	 * Uses the last four characters of a string of at least eight as month and day; 12345678 gives
	 * 56月78日. Shorter, null or empty input gives an empty string.
	 */
	private String formatDate(String dateStr) {
		String date = "";
		if (!CheckUtil.isEmpty(dateStr) && (dateStr.length() >= 8)) {
			date = dateStr.substring(dateStr.length() - 4, dateStr.length() - 2)
					+ "月";
			date = date
					+ dateStr.substring(dateStr.length() - 2, dateStr.length())
					+ "日";
		}
		return date;
	}

	/**
	 * Parses s, throwing NumberFormatException if it is not an integer, and writes it to the score
	 * view of type 1 to 4. Only type 2 adds %. Colour bands are below 60, 60 to 79 and 80 to 100;
	 * values outside 0 to 100 keep the view's current colour. Any other type changes nothing.
	 */
	public void bindScore(String s, ChildViewHolder holder, int type) {
		int sc = Integer.valueOf(s);
		if (type == 1) {

			// When CheckUtil.isEmpty judges the parsed value empty, the view is hidden instead of
			// shown.
			if (!CheckUtil.isEmpty(sc)) {
				holder.scoreText.setVisibility(View.VISIBLE);
				holder.scoreText.setBackgroundColor(context.getResources().getColor(
						R.color.white));
				holder.scoreText.setText(sc + "");
				if ((sc >= 0) && (sc < 60)) {
					holder.scoreText.setTextColor(context.getResources().getColor(
							R.color.choosebox_bg));
				} else if ((sc >= 60) && (sc < 80)) {
					holder.scoreText.setTextColor(context.getResources().getColor(
							R.color.score_yellow));
				} else if ((sc >= 80) && (sc <= 100)) {
					holder.scoreText.setTextColor(context.getResources().getColor(
							R.color.score_blue));
				}
			} else {
				holder.scoreText.setVisibility(View.GONE);
			}
		} else if (type == 2) {
			if (!CheckUtil.isEmpty(sc)) {
				holder.correctText.setVisibility(View.VISIBLE);
				holder.correctText.setBackgroundColor(context.getResources().getColor(
						R.color.white));
				// For example, sc 75 shows 75% in score_yellow.
				holder.correctText.setText(sc + "%");
				if ((sc >= 0) && (sc < 60)) {
					holder.correctText.setTextColor(context.getResources().getColor(
							R.color.choosebox_bg));
				} else if ((sc >= 60) && (sc < 80)) {
					holder.correctText.setTextColor(context.getResources().getColor(
							R.color.score_yellow));
				} else if ((sc >= 80) && (sc <= 100)) {
					holder.correctText.setTextColor(context.getResources().getColor(
							R.color.score_blue));
				}
			} else {
				holder.correctText.setVisibility(View.GONE);
			}
		} else if (type == 3) {

			if (!CheckUtil.isEmpty(sc)) {
				holder.readScoreText.setVisibility(View.VISIBLE);
				holder.readScoreText.setBackgroundColor(context.getResources().getColor(
						R.color.white));
				holder.readScoreText.setText(sc + "");
				if ((sc >= 0) && (sc < 60)) {
					holder.readScoreText.setTextColor(context.getResources().getColor(
							R.color.choosebox_bg));
				} else if ((sc >= 60) && (sc < 80)) {
					holder.readScoreText.setTextColor(context.getResources().getColor(
							R.color.score_yellow));
				} else if ((sc >= 80) && (sc <= 100)) {
					holder.readScoreText.setTextColor(context.getResources().getColor(
							R.color.score_blue));
				}
			} else {
				holder.readScoreText.setVisibility(View.GONE);
			}
		} else if (type == 4) {
			if (!CheckUtil.isEmpty(sc)) {
				holder.practiceScoreText.setVisibility(View.VISIBLE);
				holder.practiceScoreText.setBackgroundColor(context.getResources().getColor(
						R.color.white));
				holder.practiceScoreText.setText(sc + "");
				if ((sc >= 0) && (sc < 60)) {
					holder.practiceScoreText.setTextColor(context.getResources().getColor(
							R.color.choosebox_bg));
				} else if ((sc >= 60) && (sc < 80)) {
					holder.practiceScoreText.setTextColor(context.getResources().getColor(
							R.color.score_yellow));
				} else if ((sc >= 80) && (sc <= 100)) {
					holder.practiceScoreText.setTextColor(context.getResources().getColor(
							R.color.score_blue));
				}
			} else {
				holder.practiceScoreText.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public boolean isEnabled(int position) {
		// Every row is disabled, so the list delivers no item clicks or selection for it.
		return false;
	}

	@Override
	public boolean areAllItemsEnabled() {
		// Kept false to agree with isEnabled, which disables every row.
		return false;
	}

	public interface ChildItemListener {
		public void onItemDeleted(int position);

		public void onItemSelected(int position);
	}

}

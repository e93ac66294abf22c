/*
 * Feeds a ListView of homework entries grouped by month, with a month header pinned while
 * scrolling. getView fills a recycled row from the entity at that position: a new badge, a
 * question-count and teacher line, a progress or correct-rate panel, the month header and
 * separator lines, a click listener and an optional no-homework panel on the last row. Month
 * boundaries are found by comparing each entity's month string with its neighbours, and the same
 * checks drive both the in-row header and getPinnedHeaderState. allMemberIdZero is recomputed
 * whenever the list is set and, together with a per-user preference, decides whether the
 * no-homework panel appears.
 */
package com.nordaza.code.activity.homework.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordaza.code.activity.homework.view.PinnedHeaderListView;
import com.nordaza.code.model.homework.HomeWorkListEntity;
import com.nordaza.code.util.CheckUtil;
import com.nordaza.code.util.PreferencesUtil;
import com.nordaza.ktslib.R;

import java.util.ArrayList;
import java.util.List;

public class HomeWorkListAdapter extends BaseAdapter implements AbsListView.OnScrollListener, PinnedHeaderListView.PinnedHeaderAdapter {
	private LayoutInflater inflater = null;
	private List<HomeWorkListEntity> items = null;
	private Context context = null;
	/**
	 * Package-private so HomeWorkItemClickListener can reach it; when it is null, clicks do
	 * nothing.
	 */
	OnItemClickListener itemClickListener = null;

	public interface OnItemClickListener {
		void onItemClick(int index, HomeWorkListEntity entity);
	}
	private boolean allMemberIdZero = true;		// 如果老师布置的作业变量member_id值全部为零，就为true
	/**
	 * Scratch text rebuilt for each row in getView; it carries nothing from one row to the next.
	 */
	private String countText = "";

	public HomeWorkListAdapter(Context context, List<HomeWorkListEntity> items, OnItemClickListener listener) {
		this.context = context;
		// A null or empty list is not stored, so items stays null and getCount returns 0.
		if (!CheckUtil.isEmpty(items)) {
			this.items = items;
		}
		inflater = LayoutInflater.from(this.context);
		itemClickListener = listener;
		updateMemberFlag(this.items);
	}

	public void setItems(List<HomeWorkListEntity> items) {
		if (items != null) {
			// A null argument is ignored; otherwise the entries are copied into a new list, so
			// later changes to the caller's list do not reach the adapter until setItems is called
			// again.
			this.items = new ArrayList<HomeWorkListEntity>();
			this.items.addAll(items);
			// The flag is refreshed before notifyDataSetChanged because getView reads it while
			// redrawing.
			updateMemberFlag(this.items);
			this.notifyDataSetChanged();
		}
	}

	/**
	 * Stops at the first member_id that differs from "0" as a string and clears the flag; the flag
	 * is set only when the loop reaches the last entry, so a null or empty list leaves the
	 * previous value (true on a new adapter).
	 */
	private void updateMemberFlag(List<HomeWorkListEntity> items) {
		if (!CheckUtil.isEmpty(items)) {
			for (int i = 0; i < items.size(); i++) {
				if(items.get(i).getMember_id().compareTo("0")!= 0){
					allMemberIdZero  = false;
					break;
				}
				if(i == items.size()-1){
					allMemberIdZero  = true;
				}
			}
		}
	}

	@Override
	public int getCount() {
		int count = 0;
		if (!CheckUtil.isEmpty(items)) {
			count = items.size();
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		// Returns Integer 0 rather than null for an empty list or a position at or past the end;
		// callers must pass a non-negative position, as that is not checked before items.get.
		Object object = Integer.valueOf(0);
		if (!CheckUtil.isEmpty(items) && position < getCount()) {
			object = items.get(position);
		}
		return object;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Read once when the adapter is created, since field initializers run before the constructor
	 * body; it prefixes the is_join_class preference key used in getView.
	 */
	String userId = PreferencesUtil.getPreferences("USER_ID_LOGIN", "");
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HomeWorkViewHolder holder = null;

		// Row views are inflated once, and their children are cached in a HomeWorkViewHolder
		// stored as the view's tag; recycled rows reuse that holder.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.homework_list_recyclerview_item_layout, null);
			holder = new HomeWorkViewHolder();
			holder.headerTv = (TextView) convertView.findViewById(R.id.homework_list_header_tv);
			holder.newImg = (ImageView) convertView.findViewById(R.id.homework_list_item_isnew_img);
			holder.titleTv = (TextView) convertView.findViewById(R.id.homework_list_item_title_tv);
			holder.msgTv = (TextView) convertView.findViewById(R.id.homework_list_item_msg_tv);
			holder.downloadLayout = (LinearLayout) convertView.findViewById(R.id.homework_list_item_download_layout);
			holder.readLayout = (LinearLayout) convertView.findViewById(R.id.homework_list_item_read_layout);
			holder.doLayout = (LinearLayout) convertView.findViewById(R.id.homework_list_item_isdo_layout);
			holder.doTv = (TextView) convertView.findViewById(R.id.homework_list_item_isdo_tv);
			holder.rightLayout = (LinearLayout) convertView.findViewById(R.id.homework_list_item_isright_layout);
			holder.rateTv = (TextView) convertView.findViewById(R.id.homework_list_item_isright_rate_tv);
			holder.rateMsgTv = (TextView) convertView.findViewById(R.id.homework_list_item_isright_rate_msg_tv);
			holder.topLine = convertView.findViewById(R.id.homework_list_item_top_line_view);
			holder.bottomLine = convertView.findViewById(R.id.homework_list_item_bottom_line_view);
			holder.subBottomLine = convertView.findViewById(R.id.homework_list_item_subbottom_line_view);
			holder.itemLayout  = (LinearLayout)convertView.findViewById(R.id.homework_list_item_layout);
			holder.noHomeworkLayout  = (LinearLayout)convertView.findViewById(R.id.homework_list_no_homework_layout);
			// Hidden by default; the end of getView decides its visibility on each bind.
			holder.noHomeworkLayout.setVisibility(View.GONE);
			convertView.setTag(holder);
		} else {
			holder = (HomeWorkViewHolder) convertView.getTag();
		}
		if (!CheckUtil.isEmpty(items)) {
			HomeWorkListEntity entity = items.get(position);
			if (entity.getIsNew() == 1) {
				holder.newImg.setVisibility(View.VISIBLE);
			} else {
				holder.newImg.setVisibility(View.GONE);
			}

			holder.titleTv.setText(entity.getName());
			// For small_count 12 this starts as "共12题  "; when member_id is not "0", the teacher's
			// name is added, cut to four characters plus "..." if longer, followed by the
			// formatted update day.
			countText = "共" + entity.getSmall_count() + "题" + "  ";
			if(entity.getMember_id().compareTo("0")!= 0){
				String titleName =
						(!CheckUtil.isEmpty(entity.getTeacher())&&entity.getTeacher().length()>4)?entity.getTeacher().substring(0, 4)+"...":entity.getTeacher();
				countText +=  titleName + "老师" +
						formatDate(entity.getUpdated())+"发布";
			}
			holder.msgTv.setText(countText);

			// A recycled row may still show a panel from its previous entry, so all four status
			// panels are hidden before one of them is shown again.
			hideStatusViews(holder);
			// The has_done "0" path shows the read panel when count_done is 0 or less; otherwise
			// it shows the do panel, where small_count 10 and count_done 4 give "6题未做" and equal
			// counts give "未提交".
			if (entity.getHas_done().compareTo("0") == 0) {
				if (Integer.valueOf(entity.getCount_done()) <= 0) {
					holder.readLayout.setVisibility(View.VISIBLE);
				} else {
					holder.doLayout.setVisibility(View.VISIBLE);
					if(Integer.parseInt(entity.getCount_done()) == Integer.parseInt(entity.getSmall_count())){
						holder.doTv.setText("未提交");
					}else{
						int toDo = Integer.valueOf(entity.getSmall_count()) - Integer.valueOf(entity.getCount_done());
						holder.doTv.setText(toDo + "题未做");
					}
				}
			} else {
				// The other path hides the new badge and shows the correct rate; an empty correct
				// value counts as 0.
				holder.newImg.setVisibility(View.GONE);
				holder.rightLayout.setVisibility(View.VISIBLE);
				int correctRate = 0;
				if (!CheckUtil.isEmpty(entity.getCorrect())) {
					correctRate = Integer.valueOf(entity.getCorrect());
				}
				holder.rateTv.setText(correctRate + "%");
				// 0 to 59 uses the wrong colour, 60 to 79 yellow, and 80 to 100 the right colour;
				// a rate outside 0 to 100 keeps whatever colours the recycled row already had.
				if (correctRate >= 0 && correctRate < 60) {
					holder.rateTv.setTextColor(context.getResources().getColor(R.color.home_work_item_wrong_bg));
					holder.rateMsgTv.setTextColor(context.getResources().getColor(R.color.home_work_item_wrong_bg));
				} else if (correctRate >= 60 && correctRate < 80) {
					holder.rateTv.setTextColor(context.getResources().getColor(R.color.score_yellow));
					holder.rateMsgTv.setTextColor(context.getResources().getColor(R.color.score_yellow));
				} else if (correctRate >= 80 && correctRate <= 100) {
					holder.rateTv.setTextColor(context.getResources().getColor(R.color.home_work_item_right_bg));
					holder.rateMsgTv.setTextColor(context.getResources().getColor(R.color.home_work_item_right_bg));
				}
			}
			// The sub-bottom line is hidden when the next row opens a new month, and it stays
			// visible on the last row.
			if ((position + 1) < items.size() && isMonthStart(position + 1)) {
				holder.subBottomLine.setVisibility(View.GONE);
			} else {
				holder.subBottomLine.setVisibility(View.VISIBLE);
			}
			// A month's first row shows its own header; month "03" shows "3月" because the string
			// is parsed as an integer.
			if (isMonthStart(position)) {
				holder.headerTv.setText(Integer.valueOf(entity.getMonth()) + "月");
				holder.headerTv.setVisibility(View.VISIBLE);
				holder.topLine.setVisibility(View.VISIBLE);
				holder.bottomLine.setVisibility(View.VISIBLE);
			} else {
				holder.headerTv.setVisibility(View.GONE);
				holder.topLine.setVisibility(View.GONE);
				holder.bottomLine.setVisibility(View.GONE);
			}
			// HomeWorkItemClickListener reads this position tag back, and a new listener is made
			// on each bind so it holds the entity now shown in this row.
			holder.itemLayout.setTag(position);
			holder.itemLayout.setOnClickListener(new HomeWorkItemClickListener(this, entity));
			// The key joins the user id with "is_join_class", and -1 is returned when it is unset;
			// the panel appears only on the last row, when every member_id is "0" and this value
			// is 2.
			int is_join_class = PreferencesUtil.getPreferences(userId + "is_join_class",-1);
			if(allMemberIdZero && is_join_class == 2){
				if(position == items.size()-1){
					holder.noHomeworkLayout.setVisibility(View.VISIBLE);
				}else{
					holder.noHomeworkLayout.setVisibility(View.GONE);
				}
			}else{
				holder.noHomeworkLayout.setVisibility(View.GONE);
			}
		}
		return convertView;
	}

	/**
	 * Keeps the text before the first space, splits it on "-" and returns the second and third
	 * fields as integers, so "...-03-05 ..." becomes "3月5日"; the text needs at least three
	 * dash-separated fields.
	 */
	private String formatDate(String date) {
		String parts[] = date.split(" ")[0].split("-");
		return Integer.valueOf(parts[1])+"月"+Integer.valueOf(parts[2])+"日";
	}

	private void hideStatusViews(HomeWorkViewHolder holder) {
		holder.downloadLayout.setVisibility(View.GONE);
		holder.readLayout.setVisibility(View.GONE);
		holder.doLayout.setVisibility(View.GONE);
		holder.rightLayout.setVisibility(View.GONE);
	}

	private class HomeWorkViewHolder {
		public TextView headerTv = null;
		public ImageView newImg = null;
		public TextView titleTv = null;
		public TextView msgTv = null;
		public LinearLayout downloadLayout = null;
		public LinearLayout readLayout = null;
		public LinearLayout doLayout = null;
		public TextView doTv = null;
		public LinearLayout rightLayout = null;
		public TextView rateTv = null;
		public TextView rateMsgTv = null;
		public View topLine = null;
		public View bottomLine = null;
		public View subBottomLine = null;
		public LinearLayout itemLayout = null;
		public LinearLayout  noHomeworkLayout = null;
	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Only a PinnedHeaderListView is told the first visible row; other list views are left
		// alone.
		if (view instanceof PinnedHeaderListView) {
			((PinnedHeaderListView) view).configureHeaderView(firstVisibleItem);
		}
	}

	@Override
	public int getPinnedHeaderState(int position) {
		// 0：不显示；1：显示；2：下一项换月时被顶上去
		int count = getCount();
		// For months "3","3","4", positions 0 and 2 give 1 and position 1 gives 2; an empty list
		// or a negative position gives 0.
		if (count == 0 || position < 0) {
			return 0;
		}

		if (isMonthEnd(position)) {
			return 2;
		}
		return 1;
	}

	@Override
	public void configurePinnedHeader(View header, int localPosition, int alpha) {
		// localPosition must be a real row, as the result is cast to HomeWorkListEntity; an empty
		// month leaves the header's previous text.
		HomeWorkListEntity entity = (HomeWorkListEntity) getItem(localPosition);
		String text = entity.getMonth();
		if (!CheckUtil.isEmpty(text)) {
			TextView txt = (TextView) header.findViewById(R.id.homework_listview_header_tv);
			txt.setText(Integer.valueOf(text) + "月");
		}
	}

	/**
	 * Position 0 always starts a month; other rows compare their month string exactly with the
	 * previous row's, so "3" and "03" count as different, and an empty month on either side means
	 * no new month.
	 */
	private boolean isMonthStart(int position) {
		boolean monthStart = false;
		if (position == 0) {
			monthStart = true;
		} else if (position < 0) {
			monthStart = false;
		} else {
			HomeWorkListEntity thisEntity = (HomeWorkListEntity) getItem(position);
			HomeWorkListEntity upEntity = (HomeWorkListEntity) getItem(position - 1);
			if (!CheckUtil.isEmpty(thisEntity) && !CheckUtil.isEmpty(upEntity)) {
				String thisText = thisEntity.getMonth();
				String upText = upEntity.getMonth();
				if (!CheckUtil.isEmpty(upText) && !CheckUtil.isEmpty(thisText)) {
					if (!thisText.equals(upText)) {
						monthStart = true;
					}
				}
			}
		}
		return monthStart;
	}

	/**
	 * True only when a following row exists and its month string differs, so the last row never
	 * ends a month here, and empty month strings count as no change.
	 */
	private boolean isMonthEnd(int position) {
		if (position + 1 < getCount()) {
			HomeWorkListEntity thisEntity = (HomeWorkListEntity) getItem(position);
			HomeWorkListEntity upEntity = (HomeWorkListEntity) getItem(position + 1);
			if (thisEntity != null && upEntity != null) {
				String thisText = thisEntity.getMonth();
				String upText = upEntity.getMonth();
				if (!CheckUtil.isEmpty(upText) && !CheckUtil.isEmpty(thisText)) {
					if (!thisText.equals(upText)) {
						return true;
					}
				}
			}
		}
		return false;
	}
}

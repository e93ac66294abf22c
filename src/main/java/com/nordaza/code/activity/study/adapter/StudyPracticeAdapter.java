/*
 * Backs an expandable list of study units with the activity's groupList: each group is a unit
 * header and each child an entry from that group's getUnitXMLs(). Group rows show a title, an open
 * or closed arrow and a status icon chosen from the free flag, the book's price and purchase
 * state, and the download version. Child rows show an average recording score built from
 * UserMessageModel and NewCourseModel data. Views are recycled through holders kept as view tags,
 * and clicks go through the listener classes to the UnitActionCallback.
 */
package com.nordaza.code.activity.study.adapter;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordaza.code.activity.report.util.ScoreListParser;
import com.nordaza.code.activity.study.StudyBaseActivity;
import com.nordaza.code.base.KutingshuoLibrary;
import com.nordaza.code.model.BookDB.NewCourseModel;
import com.nordaza.code.model.BookDB.UserMessageModel;
import com.nordaza.code.model.entity.ScoreEntity;
import com.nordaza.code.util.CheckUtil;
import com.nordaza.code.util.PreferencesUtil;
import com.nordaza.code.util.RelayoutViewTool;
import com.nordaza.kuaile.R;

import java.io.IOException;
import java.util.List;

public class StudyPracticeAdapter extends BaseExpandableListAdapter{
	
	private StudyBaseActivity activity = null;
	
	/**
	 * Package-private so the click listeners can read it at click time; they do nothing while
	 * CheckUtil reports it empty.
	 */
	UnitActionCallback callback = null;
	
	/**
	 * Overwritten by each getTextWordLength call; only the latest query's first entry is used.
	 */
	private List<UserMessageModel> userMessages = null;
	
	public StudyPracticeAdapter(StudyBaseActivity activity, UnitActionCallback callback)
	{
		this.activity = activity;
		this.callback = callback;
	}

	public void refresh() {
		// Every row is rebuilt from activity.groupList and currentBook on bind, so this must
		// follow any change to that state.
		notifyDataSetChanged();
	}

	@Override
	public int getGroupCount() {
		// An empty groupList yields zero groups, so the list requests no rows.
		return CheckUtil.isEmpty(activity.groupList) ? 0 : activity.groupList.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Only the unit list is checked; groupList must already hold groupPosition.
		return CheckUtil.isEmpty(activity.groupList.get(groupPosition).getUnitXMLs()) ? 0 : activity.groupList.get(groupPosition).getUnitXMLs().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		// With an empty list this returns the Integer 0 instead of a group, so callers must not
		// cast the result blindly.
		return CheckUtil.isEmpty(activity.groupList) ? 0 : activity.groupList.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return activity.groupList.get(groupPosition).getUnitXMLs().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child ids repeat across groups (the first child of every group is 0), which the list
		// tolerates only because hasStableIds returns false.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		GroupViewHolder holder = null;
		// Inflation and scaling happen only for a fresh view; a recycled view has already been
		// scaled.
		if(CheckUtil.isEmpty(convertView)){
			convertView = View.inflate(activity, R.layout.study_practice_adapter, null);
			RelayoutViewTool.relayoutViewWithScale(convertView, KutingshuoLibrary.scale);
		}
		// The holder is stored under a view-id key, so the view can carry other tags too.
		holder = (GroupViewHolder)convertView.getTag(com.nordaza.ktslib.R.id.unit_text_item);
		if(CheckUtil.isEmpty(holder)){
			holder = new GroupViewHolder();
			holder.container = (LinearLayout)convertView.findViewById(com.nordaza.ktslib.R.id.unit_text_item);
			holder.arrowIcon = (ImageView)convertView.findViewById(com.nordaza.ktslib.R.id.practice_item_img);
			holder.titleView = (TextView)convertView.findViewById(R.id.practice_item_title);
			holder.numView = (TextView)convertView.findViewById(R.id.practice_item_num);
			// This tag and holder.groupPosition are written only when the holder is created, so on
			// a recycled view they keep the first position bound; the listeners attached below use
			// the current position instead.
			holder.numView.setTag(groupPosition);
			holder.payIcon = (ImageView)convertView.findViewById(com.nordaza.ktslib.R.id.unit_item_pay_lay);
			holder.itemLayout = (RelativeLayout)convertView.findViewById(com.nordaza.ktslib.R.id.practice_item_rel);
			
			holder.groupPosition = groupPosition;
			holder.container.setTag(groupPosition);
			convertView.setTag(com.nordaza.ktslib.R.id.unit_text_item, holder);
		}
		if(!CheckUtil.isEmpty(activity.groupList.get(groupPosition).name)){
			holder.titleView.setText(activity.groupList.get(groupPosition).name);
		}
		holder.arrowIcon.setImageResource(activity.groupList.get(groupPosition).isOpen  ? 
								R.mipmap.icon_listview_open : R.mipmap.icon_listview_close);
		// The branches below decide visibility and the right-hand drawable; if is_free is neither
		// "1" nor "0", or has_buy is neither "0" nor "1", numView keeps the visibility and
		// drawable of the recycled view.
		holder.numView.setText("");
		if(activity.groupList.get(groupPosition).getIs_free().compareTo("1") == 0){
			bindGroupDownloadState(holder, groupPosition);
		}else if(activity.groupList.get(groupPosition).getIs_free().compareTo("0") == 0){
			// The price is compared as text, so only the exact string "0.00" takes the free
			// branch.
			if(activity.currentBook.price.compareTo("0.00") == 0){
				//价格为0时，表示该课程为免费课程
				bindGroupDownloadState(holder, groupPosition);
			}else{
				//该课程为收费课程，判断用户是否已购买
				if(activity.currentBook.getHas_buy().compareTo("0") == 0){
					//未购买，显示购买图标
					holder.numView.setVisibility(View.VISIBLE);
					Drawable drawable = activity.getResources().getDrawable(com.nordaza.ktslib.R.mipmap.icon_no_has_buy);
					// setCompoundDrawables draws nothing without bounds, so the drawable is sized
					// to its minimum dimensions.
					drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
					holder.numView.setCompoundDrawables(null, null, drawable, null);
				}else if(activity.currentBook.getHas_buy().compareTo("1") == 0){
					bindGroupDownloadState(holder, groupPosition);
				}
			}
		}
		
		// New listeners are attached on every bind so a recycled view reports the position it
		// currently shows.
		holder.container.setOnClickListener(new GroupItemClickListener(this, groupPosition));
		holder.numView.setOnClickListener(new GroupPayClickListener(this, groupPosition));
		
		return convertView;
	}

	/**
	 * 绑定下载图标的模块是按照收费状态来显示下载状态的
	 * @param vh：视图holder
	 * @param groupPosition：位置
	 */
	private void bindGroupDownloadState(GroupViewHolder vh, int groupPosition){
		Drawable drawable =null;
		// getIsDownload 0 means not downloaded. Otherwise numView is hidden only when version
		// equals oldversion, and shown when it changed.
		if(activity.groupList.get(groupPosition).getIsDownload() == 0){
			//未下载，显示下载图标
			vh.numView.setVisibility(View.VISIBLE);
			drawable = activity.getResources().getDrawable(R.mipmap.icon_downfile);
		}else{
			//已下载
			if(activity.groupList.get(groupPosition).getVersion().compareTo(activity.groupList.get(groupPosition).getOldversion()) == 0){
				drawable = activity.getResources().getDrawable(R.mipmap.study_practice_unit_re);
				vh.numView.setVisibility(View.GONE);
			}else{
				drawable = activity.getResources().getDrawable(R.mipmap.study_practice_unit_re);	
				vh.numView.setVisibility(View.VISIBLE);
			}
		}
		// Every branch above assigns drawable, so it is set by this point.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		vh.numView.setCompoundDrawables(null, null, drawable, null);
	}
	
	@SuppressWarnings("deprecation")
	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ChildViewHolder holder = null;
		if(CheckUtil.isEmpty(convertView)){
			convertView = View.inflate(activity, com.nordaza.ktslib.R.layout.study_practice_sub_adapter, null);
			RelayoutViewTool.relayoutViewWithScale(convertView, KutingshuoLibrary.scale);
		}
		
		holder = (ChildViewHolder)convertView.getTag(com.nordaza.ktslib.R.id.unit_sub_textitem);
		if(CheckUtil.isEmpty(holder)){
			holder = new ChildViewHolder();
			holder.container = (LinearLayout)convertView.findViewById(com.nordaza.ktslib.R.id.unit_sub_textitem);
			holder.titleView = (TextView)convertView.findViewById(R.id.unit_item_title);
			holder.scoreView = (TextView)convertView.findViewById(R.id.unit_item_num);
			holder.groupPosition = groupPosition;
			holder.childPosition = childPosition;
			// The container tag joins both positions with a space, e.g. "2 5"; like the holder
			// positions it is written only on holder creation.
			holder.container.setTag(groupPosition+" "+childPosition);
			convertView.setTag(com.nordaza.ktslib.R.id.unit_sub_textitem, holder);
		}
		// An empty unit name sends the row to the else branch, which titles it "Video" and hides
		// the score.
		if(!CheckUtil.isEmpty(activity.groupList.get(groupPosition).getUnitXMLs().get(childPosition).name)){
			holder.titleView.setText(activity.groupList.get(groupPosition).getUnitXMLs().get(childPosition).name);
			int partnumber = activity.groupList.get(groupPosition).getUnitXMLs().get(childPosition).getId();
			int unitid = activity.groupList.get(groupPosition).getUnitXMLs().get(childPosition).unitId;
			// Sentence records for this part are loaded on every bind; an empty list leaves
			// recordCount at 0.
			List<NewCourseModel> list = NewCourseModel.getCouseList(partnumber);

			// -1 means the user has no textword message for this unit and part.
			int textWordLength = getTextWordLength(unitid, partnumber);
			//textWordLength != -1 表示该课程带有课文
			if(textWordLength != -1){
				int recordCount = 0;
				int score = 0;
				for(int i=0; !CheckUtil.isEmpty(list) && i<list.size(); i++){
					// Only sentences with a non-negative score and a positive record value count
					// toward the sum.
					if(list.get(i).getScore() >= 0 && list.get(i).record > 0){
						score += list.get(i).getScore();
						recordCount++;
					}
				}
				// The badge appears only when every sentence has been recorded, e.g. 5 sentences
				// with 4 recorded hide it; the > 0 check also keeps the division below off zero.
				if(textWordLength == recordCount && textWordLength > 0){
					//表示该章节语句全部录音
					if(score >= 0){
						holder.scoreView.setVisibility(View.VISIBLE);
						// Rounds half up by hand: a sum of 437 over 5 gives 87 with fraction 0.4,
						// so 87 stays; 438 gives 87.6, so it becomes 88.
						int finalScore = score/textWordLength;
						if((score*1.0/textWordLength) - finalScore >= 0.5){
							finalScore += 1;
						}
						// Bands: exactly 100 shows the full-mark icon with no text, 80 to 99 blue,
						// 60 to 79 yellow, below 60 red.
						if(finalScore == 100){
							//显示满星图标
							holder.scoreView.setText("");
							holder.scoreView.setBackgroundResource(R.mipmap.icon_score);
						}else if(finalScore>=80 && finalScore<100){
							//显示优秀图标
							holder.scoreView.setBackgroundResource(R.mipmap.icon_score_youxiu);
							holder.scoreView.setText((finalScore+""));
							holder.scoreView.setTextColor(activity.getResources().getColor(R.color.score_blue));
						}else if(finalScore>=60 && finalScore<80){
							//显示合格图标
							holder.scoreView.setBackgroundResource(R.mipmap.icon_score_hege);
							holder.scoreView.setText((finalScore+""));
							holder.scoreView.setTextColor(activity.getResources().getColor(R.color.score_yellow));
						}else if(finalScore<60 && finalScore>=0){
							//显示不合格图标
							holder.scoreView.setText((finalScore+""));
							holder.scoreView.setBackgroundResource(R.mipmap.icon_score_buhege);
							holder.scoreView.setTextColor(activity.getResources().getColor(R.color.score_very_red));
						}
					}else{
						holder.scoreView.setVisibility(View.GONE);
					}
				}else{
					holder.scoreView.setText("");
					holder.scoreView.setVisibility(View.GONE);
				}
			}else{
				holder.scoreView.setText("Video");
				holder.scoreView.setVisibility(View.GONE);
			}
		}else{
			holder.titleView.setText("Video");
			holder.scoreView.setVisibility(View.GONE);
		}
		Drawable drawable = activity.getResources().getDrawable(R.mipmap.study_practice_unit_re);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		
		// A fresh listener per bind keeps click positions current for recycled child views.
		holder.container.setOnClickListener(new ChildItemClickListener(this, groupPosition, childPosition));
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// With children not selectable, child taps are delivered only through the container's
		// ChildItemClickListener.
		return false;
	}

	/**
	 * Caches a group row's views so a recycled row skips the findViewById lookups.
	 */
	public static class GroupViewHolder
	{
		public ImageView arrowIcon = null;
		
		public ImageView payIcon = null;
		
		public TextView titleView = null;
		
		public TextView numView = null;
		
		public LinearLayout container = null;
		
		public RelativeLayout itemLayout = null;
		
		public int groupPosition = 0;
		
	}

	
	/**
	 * Caches a child row's views; its stored positions reflect the first bind only.
	 */
	public static class ChildViewHolder
	{
		public TextView titleView = null;
		
		public TextView scoreView = null;
		
		public LinearLayout container = null;
		
		public int groupPosition = 0;
		
		public int childPosition = 0;
	}
	
	/**
	 * Looks up the logged-in user id (empty default) and takes the length field of the first
	 * textword message as the number of sentences to record; returns -1 when no message exists.
	 */
	private int getTextWordLength(int unitid, int partnumber){
		String userid = PreferencesUtil.getPreferences("USER_ID_LOGIN", "");//用户ID
		userMessages = UserMessageModel.getAllList(userid, unitid, partnumber, "textword");
		
		int textWordLength = -1;
		
		//该章节有课文
		if(!CheckUtil.isEmpty(userMessages) && userMessages.size() > 0){
			//求课文单词数
			textWordLength = userMessages.get(0).length;
		}
		return textWordLength;
	}
	
	/**
	 * Deserializes the stored read-count list and returns the count of the entry matching user,
	 * part and unit, or -1 when nothing matches, nothing is stored or parsing throws.
	 */
	private int getTextReadCount(int partnumber, int unitid){
		String textScoreJson = PreferencesUtil.getPreferences("TEXT_READ_COUNT", "");
		// This user-id lookup defaults to "NOID", unlike the empty default in getTextWordLength.
		String userid = PreferencesUtil.getPreferences("USER_ID_LOGIN", "NOID");
		int count = -1;
		if(!CheckUtil.isEmpty(textScoreJson)){
			List<ScoreEntity> lists;
			try {
				lists = ScoreListParser.deserialize(textScoreJson);
				if(!CheckUtil.isEmpty(lists)){
					for(int i=0; i<lists.size(); i++){
						// Later matches overwrite earlier ones, so the last matching entry wins.
						if(lists.get(i).userid.compareTo(userid) == 0 && lists.get(i).id == partnumber && lists.get(i).unitid == unitid){
							count = lists.get(i).count;
						}
					}
				}
			} catch (IOException e) {
				// Parse failures are only printed, leaving count at -1.
				e.printStackTrace();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
		}		
		return count;
	}
}

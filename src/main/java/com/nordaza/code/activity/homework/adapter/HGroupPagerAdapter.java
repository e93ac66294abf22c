/*
 * Pages through big questions, using one prebuilt HomeWorkChooseQuestionView per big question from
 * pages. reload builds that list from the activity's big questions, while refresh only notifies.
 * Because getItemPosition returns POSITION_NONE, each notify makes the pager instantiate every
 * page again. destroyItem leaves views attached, so instantiateItem detaches a page from any old
 * parent before adding it to the container.
 */
package com.nordaza.code.activity.homework.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.RelativeLayout;

import com.nordaza.code.activity.homework.HomeWorkActivity;
import com.nordaza.code.activity.homework.widget.HomeWorkChooseQuestionView;
import com.nordaza.code.activity.homework.widget.HomeWorkQuestionLayout;
import com.nordaza.code.base.Library;
import com.nordaza.code.util.CheckUtil;
import com.nordaza.code.util.RelayoutViewTool;
import com.nordaza.ktslib.R;

import java.util.ArrayList;
import java.util.List;

public class HGroupPagerAdapter extends PagerAdapter {

	private HomeWorkActivity activity = null;
	private AnswerListener data = null;
	private List<HomeWorkQuestionLayout> pages = new ArrayList<HomeWorkQuestionLayout>();
	
	public HGroupPagerAdapter(HomeWorkActivity activity, AnswerListener data){
		this.activity = activity;
		this.data = data;
	}
	
	public void refresh(){
		this.notifyDataSetChanged();
	}
	
	/**
	 * Forwards the activity's play status to one page; a group index past the built pages is
	 * ignored.
	 */
	public void refreshPage(int group){
		if(!CheckUtil.isEmpty(pages) && group < pages.size()){
			pages.get(group).onPlayStateChanged(activity.getPlayStatus());
		}
	}
	
	public void reload(){
		buildPages();
	}
	
	@Override
	public int getCount() {
		return pages.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
	
	/**
	 * Tells one page which small question is selected; it returns false whether or not a page was
	 * found.
	 */
	public boolean markPageChanged(int groupIndex,int smallIndex){
		if( !CheckUtil.isEmpty(pages) && groupIndex < pages.size()){
			pages.get(groupIndex).onPageSelected(smallIndex);
		}
		return false;
	}
	
	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		RelativeLayout view = null;
		// With no big questions, null is returned and nothing is added.
		if(CheckUtil.isEmpty(activity.getBigQuestions())){
			
		}else{
			// pages must have been built by reload for the current big questions; the index is
			// taken modulo the activity's count, so with 4 big questions position 5 maps to page
			// 1.
			view = pages.get(position % activity.getBigQuestions().size());
			
			ViewGroup parent = (ViewGroup) view.getParent();
			if(!CheckUtil.isEmpty(parent)){
				parent.removeView(view);
			}
			onPageAttached(position, view);
			container.addView(view);
		}
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {

	}
	
	private void onPageAttached(int position,RelativeLayout view){
		
	}
	
	/**
	 * pages is cleared only inside the check, so with no big questions the old pages stay.
	 */
	private void buildPages() {
		if (!CheckUtil.isEmpty(activity.getBigQuestions())) {
			pages.clear();
			for (int i = 0; i < activity.getBigQuestions().size(); i++) {

				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
				HomeWorkChooseQuestionView chooseQuestionView = new HomeWorkChooseQuestionView(
						activity, i, data);
				chooseQuestionView.setGravity(Gravity.TOP
						| Gravity.CENTER_HORIZONTAL);
				chooseQuestionView.setBackgroundColor(activity.getResources()
						.getColor(R.color.layout_background));
				chooseQuestionView.setClipToPadding(true);
				chooseQuestionView.setLayoutParams(params);
				RelayoutViewTool.relayoutViewWithScale(chooseQuestionView,
						Library.itemScale);
				pages.add(chooseQuestionView);
			}
		}
	}
}

/*
 * Pages through the small questions of one group, wrapping each question view in a full-size
 * RelativeLayout built ahead of time by reload. The view class comes from the big question's type
 * string, read once per page, so every page of a group gets the same kind. As in the group pager,
 * getItemPosition returns POSITION_NONE and destroyItem leaves views attached. instantiateItem
 * detaches a reused page from its old parent before adding it.
 */
package com.nordaza.code.activity.homework.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.RelativeLayout;

import com.nordaza.code.activity.homework.HomeWorkActivity;
import com.nordaza.code.activity.homework.widget.ChooseQuestionView;
import com.nordaza.code.activity.homework.widget.CompletionQuestionView;
import com.nordaza.code.activity.homework.widget.EditInputQuestionView;
import com.nordaza.code.activity.homework.widget.HomeWorkGroupQuestionView;
import com.nordaza.code.activity.homework.widget.HomeWorkQuestionLayout;
import com.nordaza.code.activity.homework.widget.UnsupportedQuestionView;
import com.nordaza.code.activity.homework.widget.imgline.ImgLineWordView;
import com.nordaza.code.base.Library;
import com.nordaza.code.util.CheckUtil;
import com.nordaza.code.util.RelayoutViewTool;
import com.nordaza.ktslib.R;

import java.util.ArrayList;
import java.util.List;

public class HSubPagerAdapter extends PagerAdapter {

	private HomeWorkActivity activity = null;
	private AnswerListener data = null;
	private List<RelativeLayout> pages = new ArrayList<RelativeLayout>();
	/**
	 * Fixed at construction; every lookup and every built page refers to this group.
	 */
	private int groupIndex = 0;

	public HSubPagerAdapter(HomeWorkActivity activity, int groupIndex,
			AnswerListener data) {
		this.activity = activity;
		this.groupIndex = groupIndex;
		this.data = data;
	}

	public void refresh() {
		this.notifyDataSetChanged();
	}

	public void reload() {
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

	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		RelativeLayout view = null;
		// With no small questions in the group, null is returned and nothing is added.
		if (CheckUtil.isEmpty(activity.getSmallQuestions(groupIndex))) {

		} else {
			// The index is taken modulo the activity's current count, so pages must have been
			// built for that same count; with 3 questions, position 4 maps to page 1.
			view = pages.get(position
					% activity.getSmallQuestions(groupIndex).size());

			ViewGroup parent = (ViewGroup) view.getParent();
			if (!CheckUtil.isEmpty(parent)) {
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

	private void onPageAttached(int position, RelativeLayout view) {

	}

	/**
	 * pages is cleared only inside the check, so an empty group keeps the old pages.
	 */
	private void buildPages() {
		if (!CheckUtil.isEmpty(activity.getSmallQuestions(groupIndex))) {
			pages.clear();
			for (int i = 0; i < activity.getSmallQuestions(groupIndex).size(); i++) {
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
				RelativeLayout smallQuestionLayout = new RelativeLayout(
						activity);
				smallQuestionLayout.setGravity(Gravity.TOP
						| Gravity.CENTER_HORIZONTAL);
				smallQuestionLayout.setBackgroundColor(activity.getResources()
						.getColor(R.color.layout_background));
				
				HomeWorkQuestionLayout questionLayout = null;
				// Types "5" and "6" both use EditInputQuestionView, and any other value gets
				// UnsupportedQuestionView; a null type throws NullPointerException, since switch
				// on a String dereferences it.
				switch (activity.getBigQuestion(groupIndex).getType()) {
				case "3":
					// 选择
					questionLayout = new ChooseQuestionView(activity,
							groupIndex, i, data);
					break;
				case "1":
					// 填空
					questionLayout = new CompletionQuestionView(activity,
							groupIndex, i, data);
					break;
				case "6":
					// 一句英一图
					questionLayout = new EditInputQuestionView(activity,
							groupIndex, i, data);
					break;
				case "5":
					// 翻译
					questionLayout = new EditInputQuestionView(activity,
							groupIndex, i, data);
					break;
				case "4":
					// 图片连线
					questionLayout = new ImgLineWordView(activity, groupIndex,
							i, data);
					break;
				case "2":
					// 组合
					questionLayout = new HomeWorkGroupQuestionView(activity,
							groupIndex, i, data);
					break;
				default:
					// 不支持题型
					questionLayout = new UnsupportedQuestionView(activity,
							groupIndex, i, data);
					break;
				}
				// The question view fills its wrapper through MATCH_PARENT params.
				smallQuestionLayout.addView(questionLayout, params);
				RelayoutViewTool.relayoutViewWithScale(smallQuestionLayout,
						Library.itemScale);
				pages.add(smallQuestionLayout);
			}
		}
	}
}

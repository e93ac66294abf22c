/*
 * Shows a single small question with its prompt, optional image and a list of choices. The prompt
 * text and the list come from the activity using questionIndex and subIndex; the choices are
 * rendered by a ChooseAdapter inside an XRecyclerView. onChanged pushes a new selection into that
 * adapter. The play, page and refresh hooks do nothing for this view type.
 */
package com.nordaza.code.activity.homework.widget;

import android.content.Context;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Html;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordaza.code.activity.homework.HomeWorkActivity;
import com.nordaza.code.activity.homework.adapter.AnswerListener;
import com.nordaza.code.activity.homework.adapter.ChooseAdapter;
import com.nordaza.code.activity.homework.adapter.OnAnswerChangedListener;
import com.nordaza.code.base.BaseActivity;
import com.nordaza.code.net.ImageLoading;
import com.nordaza.code.util.CheckUtil;
import com.nordaza.code.util.FileUtils;
import com.nordaza.code.widget.XRecyclerView;
import com.nordaza.ktslib.R;

public class HomeWorkGroupQuestionView extends HomeWorkQuestionLayout implements OnAnswerChangedListener {

	private TextView titleText = null;
	private ImageView titleImage = null;
	private XRecyclerView listView = null;
	private ChooseAdapter listAdapter = null;
	

	public HomeWorkGroupQuestionView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public HomeWorkGroupQuestionView(Context context) {
		super(context);
	}
	
	public HomeWorkGroupQuestionView(HomeWorkActivity activity, int questionIndex, int subIndex, AnswerListener adapterListener) {
		super(activity);
		
		// Fields are set before initView because every lookup there uses them.
		this.activity = activity;
		this.questionIndex = questionIndex;
		this.subIndex = subIndex;
		this.adapterListener = adapterListener;
		
		initView();
	}
	
	@Override
	public void onPageSelected(int questionIndex) {
		
	}

	
	@Override
	public void refreshView() {
		
	}
	
	@Override
	public void onPlayStateChanged(int playState){
	}

	@Override
	public void initView() {
		LinearLayout.LayoutParams contentParams = new 
				LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		LayoutInflater inflater = LayoutInflater.from(activity);
		contentLayout = (RelativeLayout) inflater.inflate(R.layout.homework_subgroup_viewpage_choose_bottom, null);
		this.addView(contentLayout, contentParams);
		this.setGravity(Gravity.TOP);	
		
		titleText = (TextView) contentLayout.findViewById(R.id.q_sub_title);
		// Uses the question's own content when present; otherwise shows a numbered blank, e.g.
		// subIndex 0 gives "(1) _____ .". Both paths go through decorateUnanswered, so a skipped
		// question is flagged.
		if (!CheckUtil.isEmpty(activity.getSmallQuestion(questionIndex, subIndex).getSmallQuestionType1256()) && 
				!CheckUtil.isEmpty(BaseActivity.parseContent(activity.getSmallQuestion(questionIndex, subIndex).getSmallQuestionType1256().getContent()))){
			titleText.setText(Html.fromHtml(decorateUnanswered(BaseActivity.formatText(activity.getSmallQuestion(questionIndex, subIndex).getSmallQuestionType1256().getContent()))));
		} else{
			titleText.setText(Html.fromHtml(decorateUnanswered("(" + (subIndex + 1) + ") _____ .\n")));
		}
		titleImage = (ImageView)contentLayout.findViewById(R.id.q_sub_title_img);
		if (!CheckUtil.isEmpty(activity.getSmallQuestion(questionIndex, subIndex).getImage())){
			titleImage.setVisibility(View.VISIBLE);
			// A locally stored image is decoded directly; otherwise it is fetched from the base
			// URL plus the relative path.
			if (FileUtils.checkFileLExists(activity.buildLocalPath(activity.getSmallQuestion(questionIndex, subIndex).getImage()))){
				titleImage.setImageBitmap(activity.getLocalBitmap(activity.getSmallQuestion(questionIndex, subIndex).getImage()));
			}else{
				ImageLoading.getInstance().downLoadImage(titleImage, activity.getBaseUrl() + activity.getSmallQuestion(questionIndex, subIndex).getImage(), 0, 0);
			}
		} else {
			titleImage.setVisibility(View.GONE);
		}
	    // The list and adapter are created only once, so calling initView again keeps the existing
	    // adapter.
	    if (CheckUtil.isEmpty(listView)){
	        listView = (XRecyclerView) contentLayout.findViewById(R.id.q_sub_xrecycler_list);
	        // Image-based choices use a two-column grid, and text choices use a single column.
	        if (activity.getSmallQuestion(questionIndex, subIndex).getIsImgLayout()){
	        	listView.setLayoutManager(new GridLayoutManager(activity, 2));
	        }else{
				listView.setLayoutManager(new LinearLayoutManager(activity));
	        }
			listAdapter = new ChooseAdapter(activity, adapterListener, this, questionIndex, subIndex);
			listView.setItemAnimator(new DefaultItemAnimator());
			// The adapter is filled before it is attached, so the first layout already shows the
			// choices.
			listAdapter.refresh();
			listView.setAdapter(listAdapter);
	    }		
	}

	@Override
	public void onChanged(int selectIndex) {
		this.listAdapter.setSelectedIndex(selectIndex);
	}
	
}

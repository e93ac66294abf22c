/*
 * Shows a three-page intro pager of fragments and toggles a layout with the selected page: visible
 * on the first two pages, gone on the third. GuidePageChangeListener forwards each selection to
 * onGuidePageSelected, which holds every visibility change made in this class.
 */
package com.nordaza.code.activity.guide;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nordaza.code.activity.guide.adapter.GuideAdapter;
import com.nordaza.code.activity.guide.fragment.GuideFirstFragment;
import com.nordaza.code.activity.guide.fragment.GuideSecondFragment;
import com.nordaza.code.activity.guide.fragment.GuideThreeFragment;
import com.nordaza.ktslib.R;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends FragmentActivity{

	private ViewPager viewPager;
	private ImageView firstPoint;
	private ImageView secondPoint;
	private ImageView thirdPoint;
	private RelativeLayout guideLayout;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guide_activity);
		initViews();
	}

	private void initViews() {

        guideLayout = (RelativeLayout) findViewById(R.id.rl_guide_relativelayout);
        firstPoint = (ImageView) this.findViewById(R.id.iv_first_point);
        secondPoint = (ImageView) this.findViewById(R.id.iv_second_point);
        thirdPoint = (ImageView) this.findViewById(R.id.iv_three_point);
        viewPager = (ViewPager) findViewById(R.id.vp_viewpager);
        List<Fragment> pages = new ArrayList<Fragment>();
        pages.add(new GuideFirstFragment());
        pages.add(new GuideSecondFragment());
        pages.add(new GuideThreeFragment());

        // GuideAdapter keeps this list, so its order sets the page indexes that
        // onGuidePageSelected switches on.
        GuideAdapter adapter = new GuideAdapter(getSupportFragmentManager(), pages);
        viewPager.setCurrentItem(0, false);
        viewPager.setAdapter(adapter);
        // The listener is attached after setAdapter and fires only on selection changes, so page 0
        // keeps the visibility from the layout file until the user swipes.
        viewPager.setOnPageChangeListener(new GuidePageChangeListener(this));
    }

	/**
	 * Ids outside 0..2 leave the layout untouched.
	 */
	final void onGuidePageSelected(int pageId) {
		switch (pageId) {
		case 0:
			showGuideLayout();
			break;
		case 1:
			showGuideLayout();
			break;
		case 2:
			guideLayout.setVisibility(View.GONE);
			break;
		}
	}

	private void showGuideLayout() {
		guideLayout.setVisibility(View.VISIBLE);
	}
}

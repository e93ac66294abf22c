/*
 * Serves a fixed list of fragments as pager pages by index, with the page count equal to the list
 * size.
 */
package com.nordaza.code.activity.guide.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class GuideAdapter extends FragmentPagerAdapter {

	private List<Fragment> fragments;

	public void setFragments(List<Fragment> fragments) {
		// No notifyDataSetChanged happens here, so the caller must trigger it for the pager to see
		// a new count.
		this.fragments = fragments;
	}

	public List<Fragment> getFragments() {
		return this.fragments;
	}

	public GuideAdapter(FragmentManager fm, List<Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		// position must lie in 0..size-1.
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}
}

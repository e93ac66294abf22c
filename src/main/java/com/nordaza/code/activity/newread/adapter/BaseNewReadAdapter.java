/*
 * Feeds a ViewPager-style pager from a fixed list of fragments handed in at construction. getItem
 * returns the fragment at the page index, and getCount is that list's size.
 */
package com.nordaza.code.activity.newread.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class BaseNewReadAdapter extends FragmentPagerAdapter {

	private List<Fragment> fragments = null;
		
	public BaseNewReadAdapter(FragmentManager fm,List<Fragment> fragments) {
		super(fm);
		// The constructor copies the caller's fragment references into a new list, so later
		// changes to the caller's list do not change the page set.
		this.fragments = new ArrayList<Fragment>();
		this.fragments.addAll(fragments);
	}

	@Override
	public Fragment getItem(int index) {
		return fragments.get(index);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

}

/*
 * Supplies the last guide page's view and hooks its enter button to GuideEnterListener. The
 * listener holds this fragment.
 */
package com.nordaza.code.activity.guide.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nordaza.ktslib.R;

/**
 * Last intro page: a picture, one line of text and the button that leaves the guide.
 */
public class GuideThreeFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.guide_three_fragment, container, false);
		// The listener reads the fragment's activity at click time, not now, so it sees whether
		// the fragment is still attached.
		view.findViewById(R.id.guide_enter_btn).setOnClickListener(new GuideEnterListener(this));
		return view;
	}
}

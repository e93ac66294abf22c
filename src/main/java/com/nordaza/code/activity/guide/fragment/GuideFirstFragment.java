/*
 * Supplies the view of the first guide page by inflating its fixed layout; the fragment holds no
 * state and no logic.
 */
package com.nordaza.code.activity.guide.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nordaza.ktslib.R;

/**
 * First intro page: a picture and one line of text.
 */
public class GuideFirstFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to container
		// itself.
		return inflater.inflate(R.layout.guide_first_fragment, container, false);
	}
}

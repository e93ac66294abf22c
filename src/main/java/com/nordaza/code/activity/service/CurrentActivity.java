/*
 * Shows the stored login name and wires the edit button to CurrentEditClickListener. The name is
 * read only in onCreate, so a change made elsewhere shows only when the screen is created again.
 */
package com.nordaza.code.activity.service;

import android.os.Bundle;
import android.widget.TextView;

import com.nordaza.code.base.BaseActivity;
import com.nordaza.code.util.PreferencesUtil;
import com.nordaza.ktslib.R;

/**
 * The current user with an edit button (opens CurrentEditActivity). Nothing in the app opens it;
 * the personal centre took its place.
 */
public class CurrentActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.current_activity);
		((TextView) findViewById(R.id.current_account_tv)).setText(PreferencesUtil.getPreferences("USER_NAME_LOGIN", ""));
		// The edit button's listener gets this activity to open the edit screen from.
		findViewById(R.id.current_edit_bt).setOnClickListener(new CurrentEditClickListener(this));
	}

	@Override
	protected void initTitleBar() {
		setTitleText("当前用户");
	}
}

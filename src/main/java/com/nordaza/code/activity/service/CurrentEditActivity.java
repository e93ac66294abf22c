/*
 * Shows the account, name and phone from the login preferences, and routes row taps. The name,
 * phone and password rows share this onClick, which opens the matching screen by view id. The
 * account row has its own listener instead.
 */
package com.nordaza.code.activity.service;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.nordaza.code.base.BaseActivity;
import com.nordaza.code.util.PreferencesUtil;
import com.nordaza.ktslib.R;

/**
 * Editing the profile: name, phone and password each open their own screen; the account name
 * cannot be changed.
 */
public class CurrentEditActivity extends BaseActivity implements View.OnClickListener {
	private TextView accountText = null;
	private TextView nameText = null;
	private TextView phoneText = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.current_edit_activity);
		accountText = (TextView) findViewById(R.id.current_edit_account_tv);
		nameText = (TextView) findViewById(R.id.current_edit_name_tv);
		phoneText = (TextView) findViewById(R.id.current_edit_phone_tv);
		// The account row gets its own listener rather than this activity's onClick.
		findViewById(R.id.current_edit_account_layout).setOnClickListener(new CurrentEditNoopClickListener(this));
		findViewById(R.id.current_edit_name_layout).setOnClickListener(this);
		findViewById(R.id.current_edit_phone_layout).setOnClickListener(this);
		findViewById(R.id.current_edit_password_layout).setOnClickListener(this);
	}

	@Override
	protected void initTitleBar() {
		setTitleText("编辑资料");
		setLeftButtonListener(new CurrentEditCloseClickListener(this));
	}

	@Override
	public void onResume() {
		// The values are read in onResume rather than onCreate, so values changed while another
		// screen was on top show on return.
		super.onResume();
		accountText.setText(PreferencesUtil.getPreferences("USER_NAME_LOGIN", ""));
		nameText.setText(PreferencesUtil.getPreferences("USER_NICKNAME", ""));
		phoneText.setText(PreferencesUtil.getPreferences("USER_PHONE_LOGIN", ""));
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// A view id that is none of the three rows does nothing.
		if (id == R.id.current_edit_name_layout) {
			startActivity(new Intent(this, CurrentChangeNameActivity.class));
		} else if (id == R.id.current_edit_phone_layout) {
			startActivity(new Intent(this, CurrentChangePhoneActivity.class));
		} else if (id == R.id.current_edit_password_layout) {
			startActivity(new Intent(this, CurrentChangePassdActivity.class));
		}
	}
}

/*
 * Routes the help centre's rows. Questions open QuestionActivity; feedback opens UmengHelpActivity
 * only when there is a network; the phone row asks before calling through HelpCallConfirmListener.
 * The settings row has its own listener, built on this activity.
 */
package com.nordaza.code.activity.service;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.nordaza.code.base.BaseActivity;
import com.nordaza.code.widget.DialogManager;
import com.nordaza.ktslib.R;

/**
 * The help centre: common questions, feedback, the service phone and the app's permission
 * settings.
 */
public class HelpActivity extends BaseActivity implements View.OnClickListener {
	AppSettingsHelper settingsHelper = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help_activity);
		// Created before any listener is attached, so it exists by the time any row can be tapped.
		settingsHelper = new AppSettingsHelper(this);
		findViewById(R.id.help_question_layout).setOnClickListener(this);
		findViewById(R.id.help_feedback_layout).setOnClickListener(this);
		findViewById(R.id.help_phone_layout).setOnClickListener(this);
		// HelpSettingsClickListener handles this row, not onClick, which is why onClick has no
		// branch for it.
		findViewById(R.id.help_settings_layout).setOnClickListener(new HelpSettingsClickListener(this));
	}

	@Override
	protected void initTitleBar() {
		setTitleText("帮助中心");
		setLeftButtonListener(new HelpCloseClickListener(this));
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.help_question_layout) {
			startActivity(new Intent(this, QuestionActivity.class));
		} else if (id == R.id.help_feedback_layout) {
			// Without a network the feedback screen does not open; a one-button hint is shown
			// instead.
			if (isNetworkAvailable(this)) {
				startActivity(new Intent(this, UmengHelpActivity.class));
			} else {
				DialogManager.getInstance().showNoContentHint(this, true, null, "", "没有网络哦,\n快把网络打开吧!", "知道了",
						new HelpNoopConfirmListener(this));
			}
		} else if (id == R.id.help_phone_layout) {
			DialogManager.getInstance().showDefaultDialog(this, "客服电话", "400-000-0000", null, "拨打", "取消",
					new HelpCallConfirmListener(this));
		}
	}
}

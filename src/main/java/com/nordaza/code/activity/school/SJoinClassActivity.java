/*
 * Class-password screen for joining a class by password. It sets its own hint, title and link
 * text, and hands the join result to SJoinClassCallback.
 */
package com.nordaza.code.activity.school;

import android.os.Bundle;

import com.android.volley.ext.RequestInfo;

/**
 * Joining a class by its password, or picking area, school and class without one. Extra
 * "service" is the entry type: 1 from the service tab; 0 returns 1104 on joining.
 */
public class SJoinClassActivity extends ClassPasswordActivity {
	int enterType = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The value is 0 when the extra is absent, which matches the field's default.
		enterType = getIntent().getIntExtra("service", 0);
		infoText.setText("输入老师给的班级密码,加入班级");
		schoolLink.setText("没有班级密码?选择学校和班级");
	}

	@Override
	protected void initTitleBar() {
		super.initTitleBar();
		setTitleText("加入班级");
	}

	@Override
	RequestInfo.NetRequestCallback joinCallback() {
		return new SJoinClassCallback(this);
	}
}

/*
 * Reuses the class-password screen to confirm a class chosen earlier. It sets its own hint and
 * title, hides the school link, and hands the join result to ConfirmClassJoinCallback.
 */
package com.nordaza.code.activity.school;

import android.os.Bundle;
import android.view.View;

import com.android.volley.ext.RequestInfo;

/**
 * The school, grade and class are chosen but not confirmed: the class password confirms them.
 */
public class ConfirmClassActivity extends ClassPasswordActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		infoText.setText("输入老师给的班级密码,认证你的班级");
		// The school is already chosen here, so the link for picking one is hidden rather than
		// relabelled.
		schoolLink.setVisibility(View.GONE);
	}

	@Override
	protected void initTitleBar() {
		super.initTitleBar();
		setTitleText("认证班级");
	}

	@Override
	RequestInfo.NetRequestCallback joinCallback() {
		return new ConfirmClassJoinCallback(this);
	}
}

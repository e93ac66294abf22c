/*
 * Class-password screen for changing class. The hint names the current school and class when the
 * passed StudentMsg has data, and the join result goes to ConfirmClassJoinCallback. Its school
 * link opens the area picker with source type 1, so that screen closes with 1108 after a class is
 * chosen.
 */
package com.nordaza.code.activity.school;

import android.content.Intent;
import android.os.Bundle;

import com.android.volley.ext.RequestInfo;
import com.nordaza.code.model.entity.StudentMsg;
import com.nordaza.code.util.CheckUtil;

/**
 * The class the user is in (extra "msg", the service tab's StudentMsg); another class password
 * moves the user there, or the school can be picked again.
 */
public class SUpdateClassActivity extends ClassPasswordActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StudentMsg msg = (StudentMsg) getIntent().getSerializableExtra("msg");
		String info = "输入新班级的密码,更换班级";
		// With no message, or no data in it, the hint has only the instruction line.
		if (!CheckUtil.isEmpty(msg) && !CheckUtil.isEmpty(msg.data)) {
			// classNo is shown when the class info has an empty name.
			String className = CheckUtil.isEmpty(msg.data.classinfo.name) ? msg.data.classNo : msg.data.classinfo.name;
			info = "现在的班级: " + msg.data.schoolName + " (" + className + ")班\n" + info;
		}
		infoText.setText(info);
		schoolLink.setText("重新选择学校");
	}

	@Override
	protected void initTitleBar() {
		super.initTitleBar();
		setTitleText("更换班级");
	}

	@Override
	void openSchoolPicker() {
		Intent intent = new Intent(this, SchoolAddressActivity.class);
		intent.putExtra(SchoolAddressActivity.EXTRA_SOURCE_TYPE, 1);
		// 1108 is the same code that SchoolAddressActivity returns for source type 1.
		startActivityForResult(intent, 1108);
	}

	@Override
	RequestInfo.NetRequestCallback joinCallback() {
		return new ConfirmClassJoinCallback(this);
	}
}

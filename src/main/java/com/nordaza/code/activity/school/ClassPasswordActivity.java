/*
 * Base of the class-password screens, whose onClick serves both the submit button and the school
 * link. Submit trims the input and shows an inline message when it is empty, or a no-network
 * dialog when offline. Otherwise it sends the stored login user id and the password to joinClass
 * with the subclass's joinCallback. A picker result flagged INTENT_RESULT_BACK closes this screen
 * as well.
 */
package com.nordaza.code.activity.school;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.ext.RequestInfo;
import com.nordaza.code.base.BaseActivity;
import com.nordaza.code.net.NetLoading;
import com.nordaza.code.util.PreferencesUtil;
import com.nordaza.code.widget.DialogManager;
import com.nordaza.ktslib.R;

/**
 * A screen where the teacher's class password joins or confirms a class (joinClass), with a link
 * to the area and school picker (SchoolAddressActivity) where a screen offers one.
 */
abstract class ClassPasswordActivity extends BaseActivity implements View.OnClickListener {
	EditText passwordInput = null;
	TextView infoText = null;
	TextView schoolLink = null;
	private TextView messageText = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.school_class_password_activity);
		passwordInput = (EditText) findViewById(R.id.class_pwd_et);
		infoText = (TextView) findViewById(R.id.class_pwd_info_tv);
		messageText = (TextView) findViewById(R.id.class_pwd_message_tv);
		schoolLink = (TextView) findViewById(R.id.class_pwd_school_tv);
		findViewById(R.id.class_pwd_submit_tv).setOnClickListener(this);
		schoolLink.setOnClickListener(this);
	}

	@Override
	protected void initTitleBar() {
		// Does not call the base setup; only the left button gets a listener.
		setLeftButtonListener(new ClassPasswordCloseListener(this));
	}

	abstract RequestInfo.NetRequestCallback joinCallback();

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.class_pwd_school_tv) {
			openSchoolPicker();
			return;
		}
		// Input made only of whitespace counts as empty.
		String password = passwordInput.getText().toString().trim();
		if (password.length() == 0) {
			showMessage("请输入班级密码");
		} else if (!isNetworkAvailable(this)) {
			DialogManager.getInstance().showNoContentHint(this, true, null, "", "没有网络哦,\n快把网络打开吧!", "知道了",
					new ClassPasswordNoopListener());
		} else {
			// An earlier message is hidden before the request goes out.
			messageText.setVisibility(View.GONE);
			String userId = PreferencesUtil.getPreferences("USER_ID_LOGIN", "");
			NetLoading.getInstance().joinClass(this, userId, password, joinCallback());
		}
	}

	/** sourceType 0 when joining, 1 when changing the school; the picker answers 1103 or 1108. */
	void openSchoolPicker() {
		Intent intent = new Intent(this, SchoolAddressActivity.class);
		intent.putExtra(SchoolAddressActivity.EXTRA_SOURCE_TYPE, 0);
		startActivityForResult(intent, 1103);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Tests the result code, not the request code: 1103 or 1108 with INTENT_RESULT_BACK set
		// finishes this screen, which sits behind the picker.
		if ((resultCode == 1103 || resultCode == 1108) && data != null && data.getBooleanExtra("INTENT_RESULT_BACK", false)) {
			finish();
		}
	}

	void showMessage(String message) {
		// Stays visible until the next submit that reaches the request hides it.
		messageText.setText(message);
		messageText.setVisibility(View.VISIBLE);
	}

	/** Stores the user's class state: 0 none, 1 school only, 2 in a class. */
	void setClassState(int state) {
		String userId = PreferencesUtil.getPreferences("USER_ID_LOGIN", "");
		// The key is the login user id followed by "is_join_class", so each user id has its own
		// state.
		PreferencesUtil.putPreferences(userId + "is_join_class", state);
	}
}

/*
 * Validates the password inputs in order and stops at the first failure, showing its message in
 * the error view. The old password only has to be non-empty. The new one must pass isValidPassword
 * and equal the confirmation, and the network must be up. Then the user id and both passwords go
 * to updatePassword, with CurrentChangePassdRequestCallback for the reply.
 */
package com.nordaza.code.activity.service;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordaza.code.base.BaseActivity;
import com.nordaza.code.net.NetLoading;
import com.nordaza.code.util.PreferencesUtil;
import com.nordaza.ktslib.R;

import java.util.regex.Pattern;

/**
 * Changes the password: the old one, the new one twice. The server checks the old one. Register
 * and reset create an instance only to call isValidPassword, so nothing here may need a Context
 * before onCreate.
 */
public class CurrentChangePassdActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * \S excludes spaces, tabs and line breaks, and the anchors cover the whole string, so 5 or 19
	 * characters fail.
	 */
	private static final Pattern PASSWORD = Pattern.compile("^\\S{6,18}$");

	EditText oldPasswordInput = null;
	EditText newPasswordInput = null;
	EditText confirmPasswordInput = null;
	ImageView oldClearButton = null;
	ImageView newClearButton = null;
	ImageView confirmClearButton = null;
	private TextView errorText = null;

	public CurrentChangePassdActivity() {
	}

	/**
	 * 6 to 18 characters, none of them whitespace.
	 */
	public boolean isValidPassword(String password) {
		// "abc123" passes, "abc12" fails on its five characters, and "abc 123" fails on the space;
		// null gives false rather than an exception.
		return password != null && PASSWORD.matcher(password).matches();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.current_change_passd_activity);
		oldPasswordInput = (EditText) findViewById(R.id.current_change_passd_old_et);
		newPasswordInput = (EditText) findViewById(R.id.current_change_passd_new_et);
		confirmPasswordInput = (EditText) findViewById(R.id.current_change_passd_confirm_et);
		oldClearButton = (ImageView) findViewById(R.id.current_change_passd_old_clean_iv);
		newClearButton = (ImageView) findViewById(R.id.current_change_passd_new_clean_iv);
		confirmClearButton = (ImageView) findViewById(R.id.current_change_passd_confirm_clean_iv);
		errorText = (TextView) findViewById(R.id.current_change_passd_error_tv);
		oldPasswordInput.setOnFocusChangeListener(new CurrentChangePassdFocusListener(this));
		newPasswordInput.setOnFocusChangeListener(new CurrentChangePassdNewFocusListener(this));
		confirmPasswordInput.setOnFocusChangeListener(new CurrentChangePassdConfirmFocusListener(this));
		oldPasswordInput.addTextChangedListener(new CurrentInputWatcher(oldPasswordInput, oldClearButton));
		newPasswordInput.addTextChangedListener(new CurrentInputWatcher(newPasswordInput, newClearButton));
		confirmPasswordInput.addTextChangedListener(new CurrentInputWatcher(confirmPasswordInput, confirmClearButton));
		oldClearButton.setOnClickListener(new CurrentClearClickListener(oldPasswordInput));
		newClearButton.setOnClickListener(new CurrentClearClickListener(newPasswordInput));
		confirmClearButton.setOnClickListener(new CurrentClearClickListener(confirmPasswordInput));
		findViewById(R.id.current_change_passd_submit_tv).setOnClickListener(this);
	}

	@Override
	protected void initTitleBar() {
		setTitleText("修改密码");
		setLeftButtonListener(new CurrentChangePassdCloseClickListener(this));
	}

	@Override
	public void onClick(View v) {
		// Unlike the name and phone screens, these inputs are not trimmed, so a space typed at
		// either end makes the new password fail the pattern.
		String oldPassword = oldPasswordInput.getText().toString();
		String newPassword = newPasswordInput.getText().toString();
		// The old password is checked only for presence; its length and characters are not checked
		// here.
		if (oldPassword.length() == 0) {
			showError("请输入原密码");
		} else if (!isValidPassword(newPassword)) {
			showError("密码为6-18位字符,不含空格");
		} else if (!newPassword.equals(confirmPasswordInput.getText().toString())) {
			showError("两次输入的新密码不一样哦");
		} else if (!isNetworkAvailable(this)) {
			showError("没有网络哦,快把网络打开吧!");
		} else {
			// A valid submit hides any earlier error before the request starts.
			errorText.setVisibility(View.GONE);
			String userId = PreferencesUtil.getPreferences("USER_ID_LOGIN", "");
			NetLoading.getInstance().updatePassword(this, userId, oldPassword, newPassword, new CurrentChangePassdRequestCallback(this));
		}
	}

	void showError(String message) {
		errorText.setText(message);
		errorText.setVisibility(View.VISIBLE);
	}
}

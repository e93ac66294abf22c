/*
 * Shows the stored mobile number and takes a new one. A submit checks the trimmed input and the
 * network. It then sends the user id, the stored number and the new number to updateMobile, with
 * CurrentChangePhoneRequestCallback for the reply. newPhone is set only just before the request,
 * and errors share one text view that a valid submit hides.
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

/**
 * Changes the mobile number; the server checks the stored one (10005) and refuses the same number
 * again (10006).
 */
public class CurrentChangePhoneActivity extends BaseActivity implements View.OnClickListener {
	EditText phoneInput = null;
	ImageView clearButton = null;
	String newPhone = "";
	private TextView errorText = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.current_change_phone_activity);
		phoneInput = (EditText) findViewById(R.id.current_change_phone_et);
		clearButton = (ImageView) findViewById(R.id.current_change_phone_clean_iv);
		errorText = (TextView) findViewById(R.id.current_change_phone_error_tv);
		((TextView) findViewById(R.id.current_change_phone_old_tv)).setText(PreferencesUtil.getPreferences("USER_PHONE_LOGIN", ""));
		phoneInput.setOnFocusChangeListener(new CurrentChangePhoneFocusListener(this));
		phoneInput.addTextChangedListener(new CurrentInputWatcher(phoneInput, clearButton));
		clearButton.setOnClickListener(new CurrentClearClickListener(phoneInput));
		findViewById(R.id.current_change_phone_submit_tv).setOnClickListener(this);
	}

	@Override
	protected void initTitleBar() {
		setTitleText("修改手机号");
		setLeftButtonListener(new CurrentChangePhoneCloseClickListener(this));
	}

	@Override
	public void onClick(View v) {
		String phone = phoneInput.getText().toString().trim();
		// matches needs the whole string, so a 1 followed by ten digits passes; ten or twelve
		// digits, a leading 0, or a + prefix fail.
		if (!phone.matches("[1]\\d{10}")) {
			showError("请输入11位手机号");
		} else if (!isNetworkAvailable(this)) {
			showError("没有网络哦,快把网络打开吧!");
		} else {
			errorText.setVisibility(View.GONE);
			// Set only after both checks pass, so it always holds a number that passed the
			// pattern.
			newPhone = phone;
			String userId = PreferencesUtil.getPreferences("USER_ID_LOGIN", "");
			// The old number comes from the same key that the screen showed.
			String oldPhone = PreferencesUtil.getPreferences("USER_PHONE_LOGIN", "");
			NetLoading.getInstance().updateMobile(this, userId, oldPhone, newPhone, new CurrentChangePhoneRequestCallback(this));
		}
	}

	void showError(String message) {
		errorText.setText(message);
		errorText.setVisibility(View.VISIBLE);
	}
}

/*
 * Login screen for accounts of type 2. onClick checks the account, then the password, then the
 * network, and stops at the first failure with a two-second tip under loadLayout. When all three
 * pass, it sends getUserLogin with a FltrpLoginResponseCallback, which handles the reply. A first
 * back key press sets result 1107 with the back flag false and finishes.
 */
package com.nordaza.code.activity.user;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.nordaza.code.base.BaseActivity;
import com.nordaza.code.net.NetLoading;
import com.nordaza.code.util.CheckUtil;
import com.nordaza.ktslib.R;

/**
 * Logs in with an FLTRP (外研社) account: getUserLogin with account type 2. The reply is handled
 * as a login: the user is saved and book selection or the profile form follows.
 */
public class FltrpLoadActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * getUserLogin's account type for FLTRP accounts; the app's own accounts are 1.
	 */
	static final int FLTRP_ACCOUNT_TYPE = 2;

	LinearLayout loadLayout = null;
	private EditText accountEdit = null;
	private EditText passwordEdit = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_fltrp_load_activity);
		loadLayout = (LinearLayout) findViewById(R.id.fltrp_load_layout);
		accountEdit = (EditText) findViewById(R.id.et_fltrp_account);
		passwordEdit = (EditText) findViewById(R.id.et_fltrp_password);
		findViewById(R.id.tv_fltrp_login).setOnClickListener(this);
	}

	@Override
	protected void initTitleBar() {
		setLeftButtonText("返回");
		setLeftButtonListener(new FltrpCancelListener(this));
		setTitleText("外研社用户登录");
	}

	@Override
	public void onClick(View v) {
		// Only the account is trimmed; the password is sent exactly as typed, spaces included.
		String account = accountEdit.getText().toString().trim();
		String password = passwordEdit.getText().toString();
		if (CheckUtil.isEmpty(account)) {
			showMessage(this, "要输入帐号哦", loadLayout);
			return;
		}
		if (CheckUtil.isEmpty(password)) {
			showMessage(this, "要输入密码哦", loadLayout);
			return;
		}
		if (!isNetworkAvailable(this)) {
			showMessage(this, "没有联网哦", loadLayout);
			return;
		}
		NetLoading.getInstance().getUserLogin(this, FLTRP_ACCOUNT_TYPE, account, password, new FltrpLoginResponseCallback(this));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event is handled here. Repeats from a held key fall through to the
		// default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			// setActivityResult only sets the result and does not close the screen, so finish has
			// to follow it.
			setActivityResult(1107, false);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}

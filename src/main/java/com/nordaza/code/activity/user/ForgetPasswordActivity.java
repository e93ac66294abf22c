/*
 * Collects the account, real name and phone. ForgetInputWatcher and the two focus listeners keep
 * the clear buttons and the next button in step with the inputs. The next button runs submitCheck,
 * which checks the input locally and then sends checkForgetInfo. onActivityResult closes this
 * screen once the reset screen reports a changed password.
 */
package com.nordaza.code.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordaza.code.base.BaseActivity;
import com.nordaza.code.net.NetLoading;
import com.nordaza.code.util.CheckUtil;
import com.nordaza.code.util.ToastUtil;
import com.nordaza.code.widget.DialogManager;
import com.nordaza.ktslib.R;

/**
 * First step of a forgotten password: the account with the real name and phone it was completed
 * with. The server's check answers 1015 when they match, and the reset screen follows.
 */
public class ForgetPasswordActivity extends BaseActivity implements View.OnClickListener {

	EditText accountEdit = null;
	ImageView accountClean = null;
	EditText nameEdit = null;
	EditText phoneEdit = null;
	ImageView phoneClean = null;
	private TextView nextButton = null;
	private LinearLayout forgetLayout = null;

	/**
	 * One watcher is enough for all three inputs, because the methods it calls reread every field
	 * instead of looking at the one that changed.
	 */
	TextWatcher inputWatcher = new ForgetInputWatcher(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_forget_password_activity);
		forgetLayout = (LinearLayout) findViewById(R.id.forget_password_layout);
		accountEdit = (EditText) findViewById(R.id.et_forget_account);
		accountClean = (ImageView) findViewById(R.id.iv_forget_account_clean);
		nameEdit = (EditText) findViewById(R.id.et_forget_name);
		phoneEdit = (EditText) findViewById(R.id.et_forget_phone);
		phoneClean = (ImageView) findViewById(R.id.iv_forget_phone_clean);
		nextButton = (TextView) findViewById(R.id.tv_forget_next);
		accountEdit.addTextChangedListener(inputWatcher);
		nameEdit.addTextChangedListener(inputWatcher);
		phoneEdit.addTextChangedListener(inputWatcher);
		// Focus needs listeners of its own, since updateClearButtons depends on focus and a focus
		// change fires no text edit.
		accountEdit.setOnFocusChangeListener(new ForgetAccountFocusListener(this));
		phoneEdit.setOnFocusChangeListener(new ForgetPhoneFocusListener(this));
		accountClean.setOnClickListener(this);
		phoneClean.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		findViewById(R.id.tv_forget_call_service).setOnClickListener(this);
		// Runs once before any typing, so the button starts disabled with the paused background
		// while the fields are empty.
		updateNextButton();
	}

	@Override
	protected void initTitleBar() {
		setLeftButtonText("返回");
		setLeftButtonListener(new ForgetCloseListener(this));
		setTitleText(getString(R.string.user_forget_pass));
	}

	final void updateClearButtons() {
		// A button is hidden when its field is empty or has lost focus. The length counts spaces,
		// so a field holding only spaces keeps its button. The name field has no clear button.
		accountClean.setVisibility(accountEdit.hasFocus() && accountEdit.length() > 0 ? View.VISIBLE : View.GONE);
		phoneClean.setVisibility(phoneEdit.hasFocus() && phoneEdit.length() > 0 ? View.VISIBLE : View.GONE);
	}

	/**
	 * 三项都有内容时下一步按钮可用
	 */
	final void updateNextButton() {
		// Each field is trimmed first, so a field holding only spaces keeps the button disabled.
		// For example, account "a", name " " and phone "1" give false.
		boolean filled = accountEdit.getText().toString().trim().length() > 0
				&& nameEdit.getText().toString().trim().length() > 0
				&& phoneEdit.getText().toString().trim().length() > 0;
		nextButton.setEnabled(filled);
		nextButton.setBackgroundResource(filled ? R.drawable.tv_register_resume : R.drawable.tv_register_pause);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_forget_account_clean:
			// Clearing fires the watcher, which hides this button and disables the next button
			// again.
			accountEdit.setText("");
			break;
		case R.id.iv_forget_phone_clean:
			phoneEdit.setText("");
			break;
		case R.id.tv_forget_call_service:
			DialogManager.getInstance().showDefaultDialog(this, "联系客服", "4000000000", null, "拨打", "取消", new CallServiceDialogListener(this));
			break;
		case R.id.tv_forget_next:
			submitCheck();
			break;
		}
	}

	private void submitCheck() {
		String account = accountEdit.getText().toString().trim();
		String name = nameEdit.getText().toString().trim();
		String phone = phoneEdit.getText().toString().trim();
		// The name is not checked again here, since the enabled button already required it to be
		// non-blank. The phone is checked by isValidPhone instead of an empty test.
		if (CheckUtil.isEmpty(account)) {
			showTipDialog("要输入帐号哦");
			return;
		}
		if (!ImproveUserInfoActivity.isValidPhone(phone)) {
			showTipDialog("手机号格式错误");
			return;
		}
		if (!isNetworkAvailable(this)) {
			showTipDialog("没有联网哦");
			return;
		}
		// The callback also gets the trimmed account, the same value that was sent in the request.
		NetLoading.getInstance().checkForgetInfo(this, account, name, phone, new ForgetPasswordResponseCallback(this, account));
	}

	/**
	 * The tip closes by itself after two seconds.
	 */
	public void showTipDialog(String tip) {
		showMessage(this, tip, forgetLayout);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The reset screen answers 1106; true means the new password is set, so back to login.
		if (resultCode == 1106 && data != null && data.getBooleanExtra("INTENT_RESULT_BACK", false)) {
			// The toast is shown before finish, so it stays visible over the screen underneath.
			ToastUtil.toast("密码已修改,请用新密码登录");
			finish();
		}
	}
}

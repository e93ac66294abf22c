/*
 * Builds the personal centre screen from the shared user model and routes taps on its rows. The
 * upload row runs RecordFileUploader after a network check, and the result comes back as a
 * broadcast to a receiver that lives from onCreate to onDestroy. The logout row opens a confirm
 * dialog whose OK calls logout. The user fields are read again on every resume.
 */
package com.nordaza.code.activity.service;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.nordaza.code.activity.user.LoginActivity;
import com.nordaza.code.base.BaseActivity;
import com.nordaza.code.model.UserMsgModel;
import com.nordaza.code.net.Token;
import com.nordaza.code.widget.DialogManager;
import com.nordaza.ktslib.R;

/**
 * The personal centre: account, name and phone; editing them, the WeChat binding, sending the
 * study records to the server and logging out, which returns 1101 with INTENT_RESULT_BACK so the
 * service tab closes too, and opens the login screen.
 */
public class CurrentPersonActivity extends BaseActivity implements View.OnClickListener {
	final Handler handler = new CurrentPersonHandler(this);
	View wxShareChannel = null;
	Dialog progressDialog = null;
	private TextView accountText = null;
	private TextView nameText = null;
	private TextView phoneText = null;
	private TextView wxText = null;
	private BroadcastReceiver uploadReceiver = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.current_person_activity);
		accountText = (TextView) findViewById(R.id.current_person_account_tv);
		nameText = (TextView) findViewById(R.id.current_person_name_tv);
		phoneText = (TextView) findViewById(R.id.current_person_phone_tv);
		wxText = (TextView) findViewById(R.id.current_person_wx_tv);
		wxShareChannel = findViewById(R.id.current_person_wx_layout);
		wxShareChannel.setOnClickListener(this);
		findViewById(R.id.current_person_edit_layout).setOnClickListener(this);
		findViewById(R.id.current_person_upload_layout).setOnClickListener(this);
		findViewById(R.id.current_person_logout_bt).setOnClickListener(this);
		// Made once and reused: it is shown just before an upload starts and dismissed on destroy
		// if it is still up.
		progressDialog = DialogManager.createLoadingDialog(this, "上传中...");
		uploadReceiver = new CurrentPersonUploadReceiver(this);
		// Listens only for the uploader's result action. sendResult aims the broadcast at this
		// app's package, so on API 33 and later the receiver can be registered as not exported.
		IntentFilter filter = new IntentFilter(RecordFileUploader.ACTION_UPLOAD_RESULT);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(uploadReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(uploadReceiver, filter);
		}
	}

	@Override
	protected void initTitleBar() {
		setTitleText("个人中心");
		setLeftButtonListener(new CurrentPersonCloseClickListener(this));
	}

	@Override
	public void onResume() {
		super.onResume();
		UserMsgModel user = Token.getInstance().userMsgModel;
		// This runs on every resume, so a name or phone changed in CurrentEditActivity shows when
		// the user comes back.
		user.getUserMsg();
		accountText.setText(user.name);
		nameText.setText(user.nickname);
		phoneText.setText(user.mobile);
		wxText.setText(isWechatBound(user) ? "已绑定" : "未绑定");
	}

	@Override
	protected void onDestroy() {
		// Pairs with the registration in onCreate. Unregistering a receiver that was never
		// registered throws, so the two must stay together.
		unregisterReceiver(uploadReceiver);
		// A loading dialog still on screen would outlive the activity's window, so it is dismissed
		// before the activity goes.
		if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		super.onDestroy();
	}

	/**
	 * Returns true at the first third-party binding whose source is "3" or, ignoring case,
	 * "wechat". An empty list gives false.
	 */
	private static boolean isWechatBound(UserMsgModel user) {
		for (UserMsgModel.OtherLogin login : user.getThird_bind()) {
			if ("3".equals(login.source) || "wechat".equalsIgnoreCase(login.source)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.current_person_edit_layout) {
			startActivity(new Intent(this, CurrentEditActivity.class));
		} else if (id == R.id.current_person_wx_layout) {
			if (!isWechatInstalled()) {
				new CurrentPersonLoginCallback(this).onTimelineMissing();
			}
		} else if (id == R.id.current_person_upload_layout) {
			// Without a network, only the hint appears: no dialog is shown and no upload begins.
			if (!isNetworkAvailable(this)) {
				showNetStatusDialog(this, "没有网络哦,\n快把网络打开吧!");
				return;
			}
			// The loading dialog comes first, then the upload. Its outcome returns only as the
			// ACTION_UPLOAD_RESULT broadcast that the receiver listens for.
			progressDialog.show();
			RecordFileUploader.upload(this);
		} else if (id == R.id.current_person_logout_bt) {
			// Nothing happens until the user confirms. CurrentPersonLogoutListener then calls
			// logout, and cancel does nothing.
			DialogManager.getInstance().showDefaultDialog(this, "退出登录", "确定要退出当前帐号吗?", null, "退出", "取消",
					new CurrentPersonLogoutListener(this));
		}
	}

	/**
	 * Asks the package manager for the package's info. NameNotFoundException means it is not
	 * installed, so the result is false.
	 */
	private boolean isWechatInstalled() {
		try {
			getPackageManager().getPackageInfo("com.tencent.mm", 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	void showInstallHint(Activity activity, String hint, View anchor) {
		showMessage(activity, hint, anchor);
	}

	/**
	 * Forgets the user and the token, then opens the login screen and closes the service tab.
	 */
	void logout() {
		// The stored user and the token are cleared before the login screen opens, so that screen
		// starts from a logged-out state.
		UserMsgModel.clearUserMsg();
		Token.getInstance().setToken("");
		Token.getInstance().userMsgModel.getUserMsg();
		startActivity(new Intent(this, LoginActivity.class));
		setActivityResult(1101, true);
		finish();
	}
}

/*
 * Debug screen for the server address. onCreate binds the URL field, the current-server label and
 * the save and reset buttons, then showServer fills both views from AppConfig.getInstance(). Save
 * checks the scheme, stores the URL with a trailing "/", calls AppConfig.init so the new server
 * applies at once, and refreshes the views. Reset stores an empty string, which init reads as the
 * built-in address.
 */
package com.nordaza.code.debug;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.nordaza.code.base.AppConstants;
import com.nordaza.code.base.BaseActivity;
import com.nordaza.code.util.PreferencesUtil;
import com.nordaza.code.util.ToastUtil;
import com.nordaza.ktslib.R;

/**
 * Shows the server the app talks to and edits it: the preference AppConfig.SERVER_URL_KEY, read
 * again at once through AppConfig.init(). Reset clears the preference, which means
 * AppConstants.API_URL.
 */
public class DebugPanelActivity extends BaseActivity implements View.OnClickListener {
	EditText serverInput = null;
	private TextView currentServer = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.debug_panel_activity);
		serverInput = (EditText) findViewById(R.id.debug_server_url_et);
		currentServer = (TextView) findViewById(R.id.debug_current_server_tv);
		findViewById(R.id.debug_save_bt).setOnClickListener(this);
		findViewById(R.id.debug_reset_bt).setOnClickListener(this);
		showServer();
	}

	@Override
	protected void initTitleBar() {
		setTitleText("调试设置");
		setLeftButtonListener(new DebugPanelCloseListener(this));
	}

	private void showServer() {
		// getInstance re-reads the preference, so both views show the value that was just stored.
		String url = AppConfig.getInstance().serverUrl;
		currentServer.setText(url);
		serverInput.setText(url);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.debug_save_bt:
			String url = serverInput.getText().toString().trim();
			// Only the scheme is checked. Input without it is rejected with a toast and nothing is
			// saved.
			if (!url.startsWith("http://") && !url.startsWith("https://")) {
				ToastUtil.toast("服务器地址要以 http:// 或 https:// 开头");
				return;
			}
			PreferencesUtil.putPreferences(AppConfig.SERVER_URL_KEY, url.endsWith("/") ? url : url + "/");
			AppConfig.init();
			showServer();
			ToastUtil.toast("已保存");
			break;
		case R.id.debug_reset_bt:
			// Stores an empty value rather than removing the key, since AppConfig.init treats
			// empty as unset.
			PreferencesUtil.putPreferences(AppConfig.SERVER_URL_KEY, "");
			AppConfig.init();
			showServer();
			ToastUtil.toast("已恢复为 " + AppConstants.API_URL);
			break;
		default:
			break;
		}
	}

}

/*
 * Collects feedback text and checks it before closing. Blank or whitespace-only input keeps the
 * screen open with a prompt; anything else thanks the user and finishes.
 */
package com.nordaza.code.activity.service;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.nordaza.code.base.BaseActivity;
import com.nordaza.code.util.ToastUtil;
import com.nordaza.ktslib.R;

/**
 * Feedback. The feedback service of the analytics SDK is not part of this build, so sending only
 * thanks the user and closes the screen.
 */
public class UmengHelpActivity extends BaseActivity implements View.OnClickListener {
	private EditText contentInput = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.umeng_help_activity);
		contentInput = (EditText) findViewById(R.id.umeng_help_content_et);
		// The layout's own listener is UmengHelpNoopClickListener, separate from the submit button
		// that onClick handles.
		findViewById(R.id.umeng_help_layout).setOnClickListener(new UmengHelpNoopClickListener(this));
		findViewById(R.id.umeng_help_submit_tv).setOnClickListener(this);
	}

	@Override
	protected void initTitleBar() {
		setTitleText("意见反馈");
		setLeftButtonListener(new UmengHelpCloseClickListener(this));
	}

	@Override
	public void onClick(View v) {
		// trim makes input made only of spaces count as empty.
		String content = contentInput.getText().toString().trim();
		if (content.length() == 0) {
			ToastUtil.toast("请写下您的意见或建议");
			return;
		}
		ToastUtil.toast("谢谢您的反馈!");
		finish();
	}
}

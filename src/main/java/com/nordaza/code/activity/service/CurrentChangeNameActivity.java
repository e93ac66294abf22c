/*
 * Edits the nickname stored under USER_NICKNAME: the input starts with the stored value. A submit
 * checks the trimmed text, then sends it with the login user id to updateNickname, with
 * CurrentChangeNameRequestCallback for the reply. newName is set only just before that request is
 * made. All errors share one text view, which a valid submit hides.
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
 * Changes the child's real name (the nickname), letters or Chinese characters only, as the
 * improve-info screen asks for it.
 */
public class CurrentChangeNameActivity extends BaseActivity implements View.OnClickListener {
	EditText nameInput = null;
	ImageView clearButton = null;
	/**
	 * Stays empty until a name passes both checks in onClick.
	 */
	String newName = "";
	private TextView errorText = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.current_change_name_activity);
		nameInput = (EditText) findViewById(R.id.current_change_name_et);
		clearButton = (ImageView) findViewById(R.id.current_change_name_clean_iv);
		errorText = (TextView) findViewById(R.id.current_change_name_error_tv);
		nameInput.setText(PreferencesUtil.getPreferences("USER_NICKNAME", ""));
		nameInput.setOnFocusChangeListener(new CurrentChangeNameFocusListener(this));
		// The watcher is given the clear button along with the input it watches.
		nameInput.addTextChangedListener(new CurrentInputWatcher(nameInput, clearButton));
		clearButton.setOnClickListener(new CurrentClearClickListener(nameInput));
		findViewById(R.id.current_change_name_submit_tv).setOnClickListener(this);
	}

	@Override
	protected void initTitleBar() {
		setTitleText("修改姓名");
		setLeftButtonListener(new CurrentChangeNameCloseClickListener(this));
	}

	@Override
	public void onClick(View v) {
		// Trimmed, so leading and trailing spaces are dropped before both the check and the send.
		String name = nameInput.getText().toString().trim();
		// One or more ASCII letters or characters in the range 4E00 to 9FA5: "LiMing" passes,
		// while "Li Ming", digits and punctuation fail.
		if (!name.matches("^[A-Za-z\\u4E00-\\u9FA5]+$")) {
			showError("姓名只能是汉字或字母哦");
		} else if (!isNetworkAvailable(this)) {
			// The network is checked only after the name has passed.
			showError("没有网络哦,快把网络打开吧!");
		} else {
			errorText.setVisibility(View.GONE);
			newName = name;
			String userId = PreferencesUtil.getPreferences("USER_ID_LOGIN", "");
			NetLoading.getInstance().updateNickname(this, userId, newName, new CurrentChangeNameRequestCallback(this));
		}
	}

	void showError(String message) {
		errorText.setText(message);
		errorText.setVisibility(View.VISIBLE);
	}
}

/*
 * Lets a user join a class by typing an eight-character class password. A text watcher and a focus
 * listener follow the field, a clear icon empties it, a link opens a help page, and the join
 * button checks the input before sending it with the stored login user id.
 */
package com.nordaza.code.activity.homework;

import android.os.Bundle;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordaza.code.base.BaseActivity;
import com.nordaza.code.net.NetLoading;
import com.nordaza.code.util.CheckUtil;
import com.nordaza.code.util.PreferencesUtil;
import com.nordaza.ktslib.R;

public class HomeWorkJoinClassActivity extends BaseHomeWorkActivity implements View.OnClickListener {
    EditText pwdEditText = null;
    private TextView joinButton = null;
    private TextView whatIsPwdTextView = null;
    ImageView cleanImage = null;
    LinearLayout rootLayout = null;
    private TextWatcher pwdWatcher = new PwdTextWatcher(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.homework_join_class_layout);
        activityState = new BaseActivity.BaseActivityState();
        initViews();
    }

    /**
     * 初始化绘件
     */
    private void initViews() {
        rootLayout = (LinearLayout) findViewById(R.id.homework_join_class_layout);
        pwdEditText = (EditText) findViewById(R.id.homework_join_class_pwd_et);
        pwdEditText.addTextChangedListener(pwdWatcher);
        pwdEditText.setOnFocusChangeListener(new ClassPasswordFocusListener(this));
        cleanImage = (ImageView) findViewById(R.id.homework_join_class_clean_img);
        cleanImage.setOnClickListener(this);
        joinButton = (TextView) findViewById(R.id.homework_join_class_tv);
        joinButton.setOnClickListener(this);
        whatIsPwdTextView = (TextView) findViewById(R.id.homework_join_class_iswhat_tv);
        whatIsPwdTextView.setOnClickListener(this);
    }

    /**
     * The checks run in order and stop at the first failure: empty after trimming, then a length
     * other than 8 (inner spaces count, so "1234 5678" fails with 9), then connectivity. Only
     * after all three pass is the saved login id read, defaulting to empty, and joinClass called
     * with JoinClassCallback.
     */
    private void submitJoinClass() {
        String pwdString = pwdEditText.getText().toString().trim();
        if (CheckUtil.isEmpty(pwdString)) {
            showMessage(this, "班级密码不能为空", rootLayout);
        } else if (pwdString.length() != 8) {
            showMessage(this, "班级密码为8位数字", rootLayout);
        } else if (!isNetworkAvailable(this)) {
            showMessage(this, "没有联网哦", rootLayout);
        } else {
            String userId = PreferencesUtil.getPreferences("USER_ID_LOGIN", "");
            NetLoading.getInstance().joinClass(this, userId, pwdString, new JoinClassCallback(this));
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.homework_join_class_tv) {
            submitJoinClass();
        } else if (view.getId() == R.id.homework_join_class_iswhat_tv) {
            // The test looks for "api" in a constant base address that contains it, so the first
            // help page is the one opened.
            String aString = "http://api.learning.example/".indexOf("api") >= 0 ? "http://events.learning.example/mobile/classpwd.html" : "http://test-events.learning.example/mobile/classpwd.html";
            openWebPage(0, false, "班级密码是什么", aString, null);
        } else if (view.getId() == R.id.homework_join_class_clean_img) {
            // The field is cleared only when its trimmed text is non-empty, so input made only of
            // spaces is left as it is.
            if (!CheckUtil.isEmpty(pwdEditText.getText().toString().trim())) {
                pwdEditText.setText("");
            }
        }
    }

    @Override
    protected void initTitleBar() {
        setTitleText("加入班级");
        setLeftButtonListener(new JoinClassCancelClickListener(this));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back sets result 1001 with false and closes without sending anything; the title bar's
        // left button has its own listener.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            setActivityResult(1001, false);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}

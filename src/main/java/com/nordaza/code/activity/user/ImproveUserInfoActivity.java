/*
 * Collects a real name and a phone number for a logged-in user whose profile lacks one of them.
 * initViews fills the fields from the USER_PHONE_LOGIN and USER_NICKNAME extras, and
 * updateNextButton keeps the next button disabled until both fields are non-blank. onClick checks
 * the name against namePattern and the phone with isValidPhone. submitInfo then sends the
 * USER_ID_LOGIN id, name and phone through NetLoading.getImproveInfo to
 * ImproveInfoResponseCallback. The SHOW_LEFT_BUTTON_FLAG extra, true when absent, decides both
 * whether a title-bar back button appears and what the Back key does.
 */
package com.nordaza.code.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordaza.code.base.AppConstants;
import com.nordaza.code.base.BaseActivity;
import com.nordaza.code.net.NetLoading;
import com.nordaza.code.util.CheckUtil;
import com.nordaza.ktslib.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ImproveUserInfoActivity extends BaseActivity implements View.OnClickListener {
	
	LinearLayout infoLayout = null;
	private EditText phoneEdit = null; 
	private EditText nameEdit = null;
	private TextView nextButton = null;	//下一步按钮
	/**
	 * Read again from the intent in both initTitleBar and onKeyDown rather than once.
	 * LoginActivity starts this screen with the flag set to false.
	 */
	private boolean isFromLogin = true;
	private String loginUserId;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_info);
        activityState = new BaseActivityState();
        initViews();
        loadUserId();
    }//onCreate()
    
    /**
     * 获取userId
     */
    private void loadUserId(){
    	Intent intent = getIntent();
    	// Null when the extra is absent; it is passed on to getImproveInfo unchanged.
    	loginUserId = intent.getStringExtra("USER_ID_LOGIN");
    }//loadUserId()
    
    private void initViews(){
    	infoLayout = (LinearLayout) findViewById(R.id.improve_info);
    	nameEdit = (EditText)findViewById(R.id.et_user_name);
    	// One watcher serves both fields, so an edit in either one re-evaluates the state of both.
    	nameEdit.addTextChangedListener(inputWatcher);
    	phoneEdit = (EditText)findViewById(R.id.et_phonenum);
    	phoneEdit.addTextChangedListener(inputWatcher);
    	nextButton = (TextView)findViewById(R.id.tv_next);
    	nextButton.setOnClickListener(this);
    	nextButton.setEnabled(false);
    	nextButton.setBackgroundResource(R.drawable.tv_register_pause);
    	// The prefill below runs after the watchers are attached, so setText notifies them just as
    	// typing would.
    	Intent intent = getIntent();
    	String loginPhone = intent.getStringExtra("USER_PHONE_LOGIN");
    	String loginName = intent.getStringExtra("USER_NICKNAME");
    	if(!CheckUtil.isEmpty(loginPhone)){
    		phoneEdit.setText(loginPhone);
    	}//if
    	if(!CheckUtil.isEmpty(loginName)){
    		nameEdit.setText(loginName);
    	}//if
    	
    }//initViews()
    
    TextWatcher inputWatcher = new ImproveInfoWatcher(this);
    
    /**
     * 输入框内容不为空时下一步按钮可用
     */
    final void updateNextButton(){
    	String name= nameEdit.getText().toString().trim();
    	String tel = phoneEdit.getText().toString().trim();
    	// Trimmed lengths are used, so a field of spaces counts as empty and keeps the button
    	// disabled.
    	if(name.length()>0 && tel.length()>0){
    		nextButton.setEnabled(true);
    		nextButton.setBackgroundResource(R.drawable.tv_register_resume);
    	} else {
    		nextButton.setEnabled(false);
    		nextButton.setBackgroundResource(R.drawable.tv_register_pause);
    	}//if
    }//updateNextButton()
    
    /**
     * Accepts one or more ASCII letters or CJK ideographs from U+4E00 to U+9FA5, with nothing
     * else. For example, "LiLei" passes, while "Li Lei" fails because of the space and "Lei2"
     * fails because of the digit.
     */
    public String namePattern = "^[A-Za-z\u4E00-\u9FA5]{1,}";	// 可输入汉字,a-z
    
    public boolean isValidName(String name){
    	// The pattern is compiled on every call. matches() requires the whole string to fit, not
    	// just a prefix.
    	Pattern pattern = Pattern.compile(namePattern);
    	Matcher matcher = pattern.matcher(name);
    	if(matcher.matches()){
    		return true;
    	} else {
    		return false;
    	}//if
    }//isValidName()
    
    public static boolean isValidPhone(String phone){
    	if(TextUtils.isEmpty(phone)){
    		return false;
    	}//if
    	// Requires exactly 11 digits starting with 1: "12345678901" passes, while "2345678901" (10
    	// digits) and "+12345678901" fail.
    	Pattern pattern = Pattern.compile("[1]\\d{10}");
    	return pattern.matcher(phone).matches();
    }//isValidPhone()
    
    private String inputName="";
    private String inputPhone="";
    
	@Override
	public void onClick(View v) {
		// The trimmed values are stored in fields because submitInfo reads them from there.
		inputName = nameEdit.getText().toString().trim();
		inputPhone = phoneEdit.getText().toString().trim();
		if(!isValidName(inputName)){
			// 格式不正确
			showMessage(this, "真实姓名为1-18字母、中文", infoLayout);
			return;
		}//if
		if(!isValidPhone(inputPhone)){
			// 格式不正确
			showMessage(this, "手机号格式错误", infoLayout);
			return;
		}//if
		// 提交完善信息
		submitInfo();
	}//onClick()
	
	public boolean hasSubmitted = false;
	private void submitInfo(){
		if(!isNetworkAvailable(this)){
			showMessage(this, "没有联网哦", infoLayout);
			return;
		}//if
		NetLoading.getInstance().getImproveInfo(this, loginUserId, inputName, inputPhone, new ImproveInfoResponseCallback(this));
	}//submitInfo()
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		isFromLogin = getIntent().getBooleanExtra(AppConstants.SHOW_LEFT_BUTTON_FLAG, true);
		// When coming from login, Back opens LoginActivity and finishes this screen, then still
		// falls through to super.onKeyDown. When the flag is false, the first Back press is
		// consumed and does nothing.
		if(isFromLogin && keyCode == KeyEvent.KEYCODE_BACK ){
			Intent intent = new Intent();
			intent.setClass(ImproveUserInfoActivity.this, LoginActivity.class);
        	startActivity(intent);
        	finish();
		} else if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0){
			return result;
		}//if
		result = super.onKeyDown(keyCode, event);
	    return result;
	}//onKeyDown()
	
	@Override
	protected void initTitleBar() {
		// The default of true applies when the caller set no flag; LoginActivity passes false,
		// which hides the back button.
		isFromLogin = getIntent().getBooleanExtra(AppConstants.SHOW_LEFT_BUTTON_FLAG, true);
		if(isFromLogin){
			showLeftButton(true);
        	setLeftButtonListener(new ImproveToLoginListener(this));
		} else {
			showLeftButton(false);
		}//if
		setTitleText(getString(R.string.user_improve_info));
	}//initTitleBar()

}

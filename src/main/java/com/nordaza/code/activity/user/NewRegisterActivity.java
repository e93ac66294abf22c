/*
 * Registration screen. updateRegisterButton enables the register button once the account and
 * password fields are both non-blank. onClick checks the account length and the password rules,
 * then submitRegister sends accountType, account, password and referrer through
 * NetLoading.getUserRegister to RegisterResponseCallback. The checkbox switches the password field
 * between hidden and visible text. The Back key reports 1107 through setActivityResult, the same
 * number LoginActivity's onActivityResult checks.
 */
package com.nordaza.code.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordaza.code.activity.service.CurrentChangePassdActivity;
import com.nordaza.code.base.BaseActivity;
import com.nordaza.code.net.NetLoading;
import com.nordaza.code.widget.ClearEditText;
import com.nordaza.ktslib.R;

public class NewRegisterActivity extends BaseActivity implements View.OnClickListener,CompoundButton.OnCheckedChangeListener {
	
	private ClearEditText accountEdit = null;
	private ClearEditText passwordEdit = null;
	private TextView registerButton = null;
	private CheckBox showPasswordBox = null;
	LinearLayout registerLayout = null;	//注册框所在容器（父布局）
	
	/**
	 * 输入框内容不为空时注册按钮可用
	 */
	public TextWatcher inputWatcher = new RegisterInputWatcher(this);

    /**
     * Set from the untrimmed field text in onClick and read later by submitRegister.
     */
    String account = "";		//用户输入的帐号
    private String password = "";		//用户输入的密码
    /**
     * Neither field is changed anywhere in this class, so every registration sends type 1 and an
     * empty referrer.
     */
    private int accountType = 1;
    private String referrer = "";
    
	/**
	 * Created directly with new in the constructor; only its isValidPassword check is used here.
	 */
	private CurrentChangePassdActivity passwordChecker;;		// 密码命名验证器正则判断库
	
	public NewRegisterActivity(){
		passwordChecker = new CurrentChangePassdActivity();
	}
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_register);
        initViews();
        activityState = new BaseActivityState();
    }//onCreate()
    
    private void initViews(){
    	registerLayout = (LinearLayout) findViewById(R.id.new_register);
    	accountEdit = (ClearEditText)findViewById(R.id.et_user_id);
    	passwordEdit = (ClearEditText)findViewById(R.id.et_user_pwd);
    	accountEdit.addTextChangedListener(inputWatcher);
    	passwordEdit.addTextChangedListener(inputWatcher);
    	showPasswordBox = (CheckBox)findViewById(R.id.checkbox_pwd_display);
    	showPasswordBox.setOnCheckedChangeListener(this);
    	registerButton = (TextView)findViewById(R.id.tv_newregister);
    	registerButton.setEnabled(false);
    	registerButton.setBackgroundResource(R.drawable.tv_register_pause);
    	registerButton.setOnClickListener(this);
    	findViewById(R.id.tv_register_agreement).setOnClickListener(this);
    }//initViews()
    
    /**
     * 输入框内容不为空时注册按钮可用
     */
    final void updateRegisterButton(){
    	String accountText = accountEdit.getText().toString().trim();
    	String passwordText = passwordEdit.getText().toString().trim();
    	// Trimmed lengths decide whether the button is enabled, but onClick checks the untrimmed
    	// text.
    	if(accountText.length()>0 && passwordText.length()>0){
    		registerButton.setEnabled(true);
    		registerButton.setBackgroundResource(R.drawable.tv_register_resume);
    	} else {
    		registerButton.setEnabled(false);
    		registerButton.setBackgroundResource(R.drawable.tv_register_pause);
    	}//if
    }//updateRegisterButton()

    /**
     * 提交注册
     */
    private void submitRegister(){
    	if(!isNetworkAvailable(this)){
			showMessage(this, "没有联网哦", registerLayout);
			return;
		}//if
		NetLoading.getInstance().getUserRegister(this, accountType, account, password, referrer, new RegisterResponseCallback(this));
    }//submitRegister()
    
    @Override
    public void onPause(){
    	super.onPause();
		
    }//onPause()
	
    @Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.tv_register_agreement:
			startActivity(new Intent(this, ServcieAgreementActivity.class));
			break;
		case R.id.tv_newregister:
			// 点击注册按钮
			account = accountEdit.getText().toString();
			password = passwordEdit.getText().toString();
			// Only the length is checked here and it must be from 6 to 18. For example, "abc12"
			// (5) and a 19-character account are rejected, while "abcdef" passes.
			if(!(account.length()>5) || !(18>=account.length())){
				showMessage(this, "帐号为6-18位数字、字母、下划线", registerLayout);
				break;
			}//if
			// Rejects passwords outside 6-18 characters or failing isValidPassword. Because the
			// text is untrimmed, leading or trailing spaces count toward the length and go to the
			// validator.
			if(!(password.length()>5) || !passwordChecker.isValidPassword(password)
					||!(18>=password.length())){
				showMessage(this, "密码为6-18位字符,不含空格", registerLayout);
				break;
			}//if
			if(password.length()>18 && account.length()>18 && 18>password.length() && 18>account.length()){
				break;
			}//if
			submitRegister();		
			break;
		}//switch
	}//onClick()
	
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    	if(isChecked){
    		// The variation flag is combined with TYPE_CLASS_TEXT because a variation alone has no
    		// input class. VISIBLE_PASSWORD shows the characters, while PASSWORD masks them.
    		passwordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
    	} else {
    		passwordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
    	}//if
    }//onCheckedChanged()
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
    	super.onActivityResult(requestCode, resultCode, data);
    }//onActivityResult()
    
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {	
		boolean result = false;
		if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0){
			 // 1107 is the number LoginActivity's onActivityResult checks as a result code.
			 setActivityResult(1107, false);
			 finish();
			 result =  true;
		 } else {
		 	result = super.onKeyDown(keyCode, event);
		 }//if
	    return result;
	}//onKeyDown()
	
	@Override
	protected void initTitleBar() {
		setLeftButtonText("");
	       // RegisterCancelListener handles the title-bar back button; the left button is given
	       // empty text.
	       setLeftButtonListener(new RegisterCancelListener(this));
	    setTitleText("注册");
	}//initTitleBar()
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}//onBackPressed()
	
}

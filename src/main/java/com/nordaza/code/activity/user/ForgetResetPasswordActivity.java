/*
 * Lets a user who went through the forgotten-password flow choose a new password.
 * updateButtonState enables the reset button only while both password fields hold non-blank text.
 * Tapping the button runs submitNewPassword, which checks length, format, match, account and
 * network in that order before passing the username and new password to NetLoading.forgetPassword;
 * the reply goes to ResetPasswordResponseCallback. Each failed check shows a tip in the inherited
 * tipPopup. A DismissTimerThread then waits two seconds and posts message 14 to DismissHandler,
 * which closes the popup on the main thread.
 */
package com.nordaza.code.activity.user;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordaza.code.activity.service.CurrentChangePassdActivity;
import com.nordaza.code.base.BaseActivity;
import com.nordaza.code.net.NetLoading;
import com.nordaza.code.util.CheckUtil;
import com.nordaza.code.util.ToastUtil;
import com.nordaza.ktslib.R;

public class ForgetResetPasswordActivity extends BaseActivity implements View.OnClickListener {
	
	public static final String USER_ID_KEY = "USER_ID";
	/**
	 * Replaced in onCreate by the "username" extra. submitNewPassword checks it with
	 * CheckUtil.isEmpty before sending any request.
	 */
	private String username = "";	// 用户名
	EditText newPasswordEdit=null;	// 新密码
	EditText confirmPasswordEdit=null;	// 确认密码
	private TextView resetButton = null;	// 提交新密码按钮
	ImageView passwordCleanButton=null;		// 清空密码输入框按钮
	ImageView confirmCleanButton=null;		// 清空确认输入框按钮
	
	private RelativeLayout passwordLayout = null; 		// 密码输入框父布局
	private RelativeLayout confirmLayout = null;		// 确认输入框父布局
	private ImageView passwordPicture = null;	// 密码输入框图标
	private ImageView confirmPicture = null;	// 确认输入框图标
	
	private LinearLayout resetLayout = null;	// 提示框所在容器（父布局）
	private DismissHandler handler = null;
	/**
	 * A new thread is created for every tip shown; this field only keeps the most recent one.
	 */
	private DismissTimerThread dismissTimer = null;
	/**
	 * Created directly with new in the constructor and used in this class only for its
	 * isValidPassword check in submitNewPassword.
	 */
	private CurrentChangePassdActivity passwordValidator;	// 密码格式验证器
	
	public ForgetResetPasswordActivity(){
		passwordValidator = new CurrentChangePassdActivity();
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_forget_reset_activity);
        resetLayout = (LinearLayout) findViewById(R.id.reset_password_layout);
        // Intent.getStringExtra returns null when the caller put no "username" extra.
        username = getIntent().getStringExtra("username");
        
        passwordLayout = (RelativeLayout)findViewById(R.id.rl_reset_password);
        confirmLayout = (RelativeLayout)findViewById(R.id.rl_reset_confirm_password);
        
        newPasswordEdit = (EditText)findViewById(R.id.et_resetpwd);
        // The watcher fields are field initializers, so they already exist when the constructor
        // finishes and are non-null here.
        newPasswordEdit.addTextChangedListener(passwordWatcher);
        confirmPasswordEdit = (EditText)findViewById(R.id.et_resetpwd_confirm);
        confirmPasswordEdit.addTextChangedListener(confirmWatcher);
        resetButton = (TextView)findViewById(R.id.tv_resetpwd);
        resetButton.setOnClickListener(this);
        
        passwordPicture = (ImageView)findViewById(R.id.iv_reset_password_picture);
        confirmPicture = (ImageView)findViewById(R.id.iv_reset_confirm_password_picture);
        passwordCleanButton = (ImageView)findViewById(R.id.iv_resetpwd_password_clean);
        passwordCleanButton.setOnClickListener(this);
        confirmCleanButton = (ImageView)findViewById(R.id.iv_resetpwd_confirm_password_clean);
        confirmCleanButton.setOnClickListener(this);
        //重置密码按钮不可用
        resetButton.setEnabled(false);
        resetButton.setBackgroundResource(com.nordaza.kuaile.R.drawable.service_update_password);
        // The no-argument Handler binds to the Looper of the thread that creates it, here the UI
        // thread, so handleMessage can touch the popup.
        handler = new DismissHandler();
        bindFocusListeners();
    }
    
    /**
     * 密码和确认密码输入框添加焦点变化监听器
     */
    private void bindFocusListeners(){
    	newPasswordEdit.setOnFocusChangeListener(new ResetPasswordFocusListener(this));
    	confirmPasswordEdit.setOnFocusChangeListener(new ResetConfirmFocusListener(this));
    }
    
    public TextWatcher passwordWatcher = new ResetPasswordWatcher(this);
    
    public TextWatcher confirmWatcher = new ResetConfirmWatcher(this);
    
    /**
     * 密码和确认密码不为空,按钮才可用
     */
    final void updateButtonState(){
    	// Trimming makes whitespace-only input count as empty, so "   " leaves the button
    	// disabled.
    	String newPassword= newPasswordEdit.getText().toString().trim();
    	String confirm = confirmPasswordEdit.getText().toString().trim();
    	if(newPassword.length()>0 && confirm.length()>0){
    		resetButton.setEnabled(true);
		    resetButton.setBackgroundResource(com.nordaza.kuaile.R.drawable.service_update_name);
    	} else {
    		resetButton.setEnabled(false);
    		resetButton.setBackgroundResource(com.nordaza.kuaile.R.drawable.service_update_password);
    	}//if
    }//updateButtonState()
    
    private void submitNewPassword(){
    	String newPassword= newPasswordEdit.getText().toString().trim();
    	String confirm = confirmPasswordEdit.getText().toString().trim();
    	// Each field needs more than five trimmed characters and must pass isValidPassword. For
    	// example, "abc12" has length 5 and gets the 6-18 character tip before the two fields are
    	// compared.
    	if(newPassword.length()>5 && passwordValidator.isValidPassword(newPassword)
    			&& confirm.length()>5 && passwordValidator.isValidPassword(confirm)){
    		// compareTo returning 0 means the two strings are exactly equal, case included, so
    		// "Abc123" and "abc123" count as different.
    		if(newPassword.compareTo(confirm)==0){
    			// The account check comes only after the passwords are accepted, so a password tip
    			// is shown first even when the username is missing.
    			if(CheckUtil.isEmpty(username)){
    				showTipDialog("帐号不能为空");
    				return;
    			}//if
    			if(!isNetworkAvailable(this)){
    				showTipDialog("没有联网哦");
    				return;
    			}//if
    			// Nothing more happens here; success or failure is handled by
    			// ResetPasswordResponseCallback.
    			NetLoading.getInstance().forgetPassword(this, username, newPassword, new ResetPasswordResponseCallback(this));
    		} else {
    			showTipDialog("两次密码不一致,请重新输入");
    			return;
    		}//if
    	} else {
    		showTipDialog("密码为6-18位字符,不含空格");
    		return;
    	}//if
    }//submitNewPassword()
    
    public void showTipDialog(String tip){
		// While a tip is already visible, a new one is dropped: it neither replaces the current
		// text nor starts a second timer.
		if (tipPopup!=null) {
			if (tipPopup.isShowing()) {
				return;
			}//if
		}//if
        showTipPopup(tip, resetLayout, 100);
        dismissTimer = new DismissTimerThread();
    	dismissTimer.start();
    }//showTipDialog()
    
    /**
     * Runs off the UI thread so the two-second wait does not block input. If the sleep is
     * interrupted, no message is sent and the popup stays until onPause.
     */
    class DismissTimerThread extends Thread {
		@Override
		public void run() {
			super.run();
			try {
				Thread.sleep(2000);
				// The what value 14 must match the case in DismissHandler, or the popup is never
				// closed by the timer.
				handler.sendMessage(handler.obtainMessage(14));
			} catch (InterruptedException e) {
				e.printStackTrace();
			}//try
		}//run()
	}//DismissTimerThread
	
    class DismissHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch(msg.what){
			case 14:
				// tipPopup may already have been dismissed and set to null by onPause before this
				// delayed message arrives.
				if (tipPopup!=null) {
					if (tipPopup.isShowing()) {
						tipPopup.dismiss();
					}//if
				}//if
				break;
			
			}//switch
		}//handleMessage()
	}//DismissHandler
    
    @Override
	public void onResume(){
		super.onResume();
	}//onResume()
	@Override
	public void onPause(){
		super.onPause();
		if(!CheckUtil.isEmpty(tipPopup)){
			if(tipPopup.isShowing()){
				tipPopup.dismiss();
			}//if
			// Clearing the field means a timer message that arrives later finds nothing to
			// dismiss.
			tipPopup=null;
		}//if
	}//onPause()
    
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.iv_resetpwd_password_clean:
			newPasswordEdit.setText("");
			break;
		case R.id.iv_resetpwd_confirm_password_clean:
			confirmPasswordEdit.setText("");
			break;
		case R.id.tv_resetpwd:
			submitNewPassword();
			break;
		}//switch
	}//onClick()
	
    @Override
    protected void initTitleBar() {
       setLeftButtonText("返回");
       setLeftButtonListener(new ResetCancelListener(this));
       setTitleText(getString(R.string.user_forget_pass));
       
    }//initTitleBar()
	
	 private long lastBackPressTime = 0;
		/**
		 * While exitApp keeps its initial false, Back skips the double-press exit and closes only
		 * this screen.
		 */
		public boolean exitApp = false;
	    @Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {	
			boolean result = false;
			// A repeat count of 0 handles only the first Back event, so holding the key does not
			// trigger the action again.
			if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0){
				 if(exitApp  ){ 
					// Press times are compared in milliseconds. A first press at t=0 shows the
					// toast; a second at t=1500 finishes and ends the process, while one at t=2500
					// only shows the toast again.
					if (System.currentTimeMillis() - lastBackPressTime > 2000) {
			 				ToastUtil.toast(getResources().getString(com.nordaza.kuaile.R.string.exit_info));
			 				lastBackPressTime = System.currentTimeMillis();
			 			} else { 
			 				finish();
			 				System.exit(0);
			 			}//if
			 		} else {
			 			// Reports 1106 and false through setActivityResult before closing this
			 			// screen.
			 			setActivityResult(1106, false);
			 			finish();
			 	   }//if
				 result =  true;
			 } else {
			 	result = super.onKeyDown(keyCode, event);
			 }//if
		    return result;
		}//onKeyDown()

    
}

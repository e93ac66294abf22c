/*
 * Login screen supporting account and password, QQ or WeChat through the base class's
 * startOtherLogin, and an entry to FltrpLoadActivity. Password login goes through
 * NetLoading.getUserLogin. Third-party login reaches doOtherLogin, which sends the openId,
 * nickname and the loginType that onClick set. onLoginResult parses the reply into UserMsgModel,
 * stores it in Token, saves it and starts ServiceKTS. It then either loads the study book or opens
 * ImproveUserInfoActivity when the mobile number or nickname is missing. Child screens opened with
 * request 1107 can close this screen through onActivityResult.
 */
package com.nordaza.code.activity.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.nordaza.code.base.AppConstants;
import com.nordaza.code.base.KutingshuoLibrary;
import com.nordaza.code.model.UserMsgModel;
import com.nordaza.code.net.NetLoading;
import com.nordaza.code.net.Token;
import com.nordaza.code.service.ServiceKTS;
import com.nordaza.code.util.CheckUtil;
import com.nordaza.code.util.ModelParser;
import com.nordaza.code.util.ToastUtil;
import com.nordaza.code.widget.DialogManager;
import com.nordaza.kuaile.R;
import com.umeng.analytics.MobclickAgent;

import org.apache.http.HttpStatus;

public class LoginActivity extends BaseOtherLoginActivity implements View.OnClickListener {
	
	EditText accountEdit = null;
	EditText passwordEdit = null;

	private TextView loginButton = null;
	private TextView registerButton = null;
	private TextView forgetPwdButton = null;
	ImageView accountClean = null;
	ImageView passwordClean = null;
	private ImageView fltrpLoginIcon = null;

	protected RelativeLayout loginLayout = null;
	
	Handler handler = new WechatInstallHandler(this);
	boolean loginInProgress = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.user_load_activity);
        loginLayout = (RelativeLayout) findViewById(R.id.login_layout);
        accountEdit = (EditText) findViewById(R.id.user_login_id_edit);
        accountEdit.addTextChangedListener(accountWatcher);
        // The listener and watcher fields are initialized during construction, so they exist
        // before onCreate attaches them.
        accountEdit.setOnFocusChangeListener(accountFocusListener);
        passwordEdit = (EditText) findViewById(R.id.user_login_pass_edit);
        passwordEdit.addTextChangedListener(passwordWatcher);
        passwordEdit.setOnFocusChangeListener(passwordFocusListener);
        
        fltrpLoginIcon = (ImageView) findViewById(R.id.fltrp_login_iv);
        fltrpLoginIcon.setOnClickListener(this);

        loginButton = (TextView) findViewById(R.id.user_login_bt);
        loginButton.setOnClickListener(this);
        forgetPwdButton = (TextView) findViewById(R.id.tv_login_forget_pwd);
        forgetPwdButton.setOnClickListener(this);
        registerButton = (TextView) findViewById(R.id.register_bt);
        registerButton.setOnClickListener(this);
        
        accountClean = (ImageView)findViewById(R.id.iv_login_username_clean);
        accountClean.setOnClickListener(this);
        passwordClean = (ImageView)findViewById(R.id.iv_login_password_clean);
        passwordClean.setOnClickListener(this);
        activityState = new BaseActivityState();
        
        findViewById(R.id.qq_login_iv).setOnClickListener(this);/*绑定QQ登录按钮*/
        findViewById(R.id.weixin_login_iv).setOnClickListener(this);/*绑定微信按钮*/
    }//onCreate()
    
    public View.OnFocusChangeListener accountFocusListener = new LoginPasswordFocusListener(this);
    
    public TextWatcher accountWatcher = new LoginAccountWatcher(this);
    
    public View.OnFocusChangeListener passwordFocusListener = new ClearButtonFocusListener(this);
    
    public TextWatcher passwordWatcher = new LoginPasswordWatcher(this);

    @Override
    public void onResume() {
        super.onResume();
    }//onResume()
    
    @Override
    public void onPause(){
    	super.onPause();
    }//onPause()
    
    @Override
    protected void onStop() {
    	super.onStop();
    }//onStop()
    

    
    @Override
	protected void doOtherLogin(String openId, String nickName) {
		//第三方登陆
		 NetLoading.getInstance().getUserOtherLogin(LoginActivity.this, openId, nickName, loginType,new LoginResponseCallback(LoginActivity.this));
	}//doOtherLogin()

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
			case R.id.iv_login_username_clean:
				accountEdit.setText("");
				// Hides the clear icon right away so it does not stay visible over the now-empty
				// field.
				accountClean.setVisibility(View.GONE);
				break;
			case R.id.iv_login_password_clean:
				passwordEdit.setText("");
				passwordClean.setVisibility(View.GONE);
				break;
		
            case R.id.user_login_bt:
                // Read untrimmed, so the account and password are sent exactly as typed.
                final String user_id = accountEdit.getText().toString();
                final String user_pass = passwordEdit.getText().toString();
                // 验证
                if (CheckUtil.isEmpty(user_id)) {
        			 showMessage(this, "要输入帐号哦", loginLayout);
        			 break;
        		}//if
        		if (CheckUtil.isEmpty(user_pass)) {
        			 showMessage(this, "要输入密码哦", loginLayout);
        			 break;
        		}//if
        		if(!isNetworkAvailable(this)){
        			// Without a network, only the hint dialog is shown and no request is made.
        			DialogManager.getInstance().showNoContentHint(this, true, null, "", "没有网络哦,\n快把网络打开吧!", "知道了", new LoginSilentDialogListener(this) );
        			break;
        		}//if
        		// Closes the soft keyboard before the request so it does not cover messages shown
        		// on loginLayout.
        		InputMethodManager inputMethodManager=(InputMethodManager)v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);            
                NetLoading.getInstance().getUserLogin(LoginActivity.this, 1, user_id, user_pass,new LoginPostResponseCallback(LoginActivity.this)); 
                break;
                
            case R.id.tv_login_forget_pwd:
            	Intent intent = new Intent(getApplicationContext(), ForgetPasswordActivity.class);
				startActivity(intent);
                break;
                 
            case R.id.register_bt:
            	Intent registerIntent = new Intent(this, NewRegisterActivity.class);
            	// Request 1107 lets onActivityResult react when registration returns.
            	startActivityForResult(registerIntent, 1107);
               break;
                
            case R.id.qq_login_iv:/*第三方qq登录*/
                // Must be set before startOtherLogin because doOtherLogin reads it when building
                // the request.
                loginType = 1;
            	startOtherLogin(new QQ(this), null, null, -1);
            	break;
            	
            case R.id.weixin_login_iv:
            	loginType = 3;
            	// Unlike QQ, WeChat passes a listener that the base class can call when the WeChat
            	// client is missing.
            	startOtherLogin(new Wechat(this),new LoginWechatMissingListener(LoginActivity.this), null, 0);	
            	break;
            	
            case R.id.fltrp_login_iv:
            	if(!isNetworkAvailable(this)){
        			DialogManager.getInstance().showNoContentHint(this, true, null, "", "没有网络哦,\n快把网络打开吧!", "知道了", new LoginDialogEmptyListener(this) );
        			break;
        		}//if
            	Intent fltrpIntent = new Intent(this, FltrpLoadActivity.class);
            	fltrpIntent.putExtra("FLTRP_LOAD", true);
            	startActivityForResult(fltrpIntent, 1107);
            	break;
        }
    }//onClick()
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
    	super.onActivityResult(requestCode, resultCode, data);
    	// Switches on resultCode, not requestCode. Both the register and Fltrp screens close this
    	// login when they return 1107 with INTENT_RESULT_BACK set to true.
    	switch(resultCode){
    	case 1107:
    		if(data.getBooleanExtra("INTENT_RESULT_BACK", false)){
    			finish();
    		}//if
    		break;
    	}//switch
    }//onActivityResult()

    @Override
    protected void onLoginResult(int code, String data) {
    	// Only HTTP 200 is parsed; any other status shows the server-busy message.
    	if(code == HttpStatus.SC_OK){
    		// 请求成功
            UserMsgModel model = ModelParser.parseModel(data, UserMsgModel.class);
            // A reply that fails to parse or fails CheckCode is reported as a wrong account or
            // password.
            if(CheckUtil.isEmpty(model) || !model.CheckCode()){
            	showMessage(this, "帐号或密码错啦", loginLayout);
            	return;
            }//if
            Token.getInstance().userMsgModel = model.data;
            // clearUserMsg runs before putUserMsg, so whatever it clears is removed before the new
            // user is saved, not after.
            UserMsgModel.clearUserMsg();
            
            Token.getInstance().userMsgModel.putUserMsg();
            MobclickAgent.c(Token.getInstance().userMsgModel.getId());
            Intent serviceIntent = new Intent(KutingshuoLibrary.getAppContext(),ServiceKTS.class);
            // START_TYPE_USER tells ServiceKTS which kind of start this is.
            serviceIntent.putExtra(AppConstants.SERVICE_START_TYPE_KEY, ServiceKTS.START_TYPE_USER);
            startService(serviceIntent);
            // Both the mobile number and the nickname must be non-empty to go straight to the
            // study book. Otherwise the profile screen is opened with SHOW_LEFT_BUTTON_FLAG false,
            // which hides its back button and makes Back do nothing there.
            if(!CheckUtil.isEmpty(Token.getInstance().userMsgModel.getMobile()) && !CheckUtil.isEmpty(Token.getInstance().userMsgModel.getNickname())){
            	// 手机号和真实姓名均存在
            	//加载学习书籍
				loadStudyBook();
            } else {
            	// 手机号或真实姓名不存在
            	//跳转到完善信息界面
            	Intent intent = new Intent(this, ImproveUserInfoActivity.class);
            	intent.putExtra("USER_ID_LOGIN", model.data.getId());
            	intent.putExtra("USER_PHONE_LOGIN", model.data.getMobile());
            	intent.putExtra("USER_NICKNAME", model.data.getNickname());
            	intent.putExtra(AppConstants.SHOW_LEFT_BUTTON_FLAG, false);
            	startActivity(intent);
            	// Finishing here removes login from the back stack while the user completes the
            	// profile.
            	this.finish();
            }//if
    	}else{
    		// 错误提示
    		showMessage(this, "服务器繁忙,请稍后重试", loginLayout);
    		return;
    	}//if
    	
    }//onLoginResult()
    
    /**
     * 加载学习书籍
     */
    private void loadStudyBook(){
    	// The book list reply is handled by LoginBookResponseCallback; this screen does nothing
    	// more here.
    	NetLoading.getInstance().getNewStudyBook(LoginActivity.this,new LoginBookResponseCallback(this));
    }
    
    @Override
    protected void initTitleBar() {

    }//initTitleBar()

   
    private long lastBackPressTime = 0;
	/**
	 * With exitConfirm true, Back needs two presses within 2000 ms to exit; with false, one press
	 * ends the process.
	 */
	public boolean exitConfirm = true;
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {	
		boolean result = false;
		if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0){
			if(exitConfirm){
				// A first press at t=0 shows the exit toast and records the time; a second at
				// t=1200 finishes and calls System.exit, while one at t=3000 just shows the toast
				// again.
				if (System.currentTimeMillis() - lastBackPressTime > 2000) {
	 				ToastUtil.toast(getResources().getString(R.string.exit_info));
	 				lastBackPressTime = System.currentTimeMillis();
	 			} else { 
	 				finish();
	 				System.exit(0);
	 			}//if
			} else {
				finish();
 				System.exit(0);
			}//if
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}//if
	    return result;
	}//onKeyDown()
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }//onDestroy()
    
	public BaseOtherLoginActivity.OnWechatClientMissingListener otherLoginCallback=new LoginWechatMissingTipListener(this);



}

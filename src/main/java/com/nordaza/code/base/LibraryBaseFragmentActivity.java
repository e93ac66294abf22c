/*
 * FragmentActivity base that inflates layouts scaled by Library.screenWidthScale, makes the status
 * bar translucent and tints the status and navigation bars. It passes data between activities and
 * fragments through broadcasts. Subclasses register the shared receiver for actions with
 * registerAction and send with sendIntentAction or sendBroadcastWithExtra, and onDestroy
 * unregisters the receiver.
 */
package com.nordaza.code.base;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.nordaza.code.util.Log;
import com.nordaza.code.util.RelayoutViewTool;
import com.nordaza.ktslib.R;
import com.readystatesoftware.systembartint.SystemBarTintManager;

/**
 * 
 * 封装的 BaseFragmentActivity ,通过广播在Activity与Fragment间传递数据
 */
public abstract class LibraryBaseFragmentActivity extends FragmentActivity {
	
	//Android本地广播类，用于获取本地消息
	public BroadcastReceiver receiver = new ActionReceiver(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(view);
	}

	@Override
	public void setContentView(int layoutResID) {
		// Scaling happens on the detached view before it is set. The translucent flag is applied
		// only on KitKat (API 19) and up, where it exists, and both bars get the top_bg_color tint
		// on every version.
		View contentView = View.inflate(this, layoutResID, null);
		RelayoutViewTool.relayoutViewWithScale(contentView, Library.screenWidthScale);
		setContentView(contentView);
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			setTranslucentStatus(true);
		}
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setNavigationBarTintEnabled(true);
        tintManager.setStatusBarTintResource(R.color.top_bg_color);
        tintManager.setNavigationBarTintResource(R.color.top_bg_color);
	}
	
	/**
	 * 设置或取消透明状态栏
	 * @param on
	 */
	@TargetApi(Build.VERSION_CODES.KITKAT)
	protected void setTranslucentStatus(boolean on) {
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		// Turns the FLAG_TRANSLUCENT_STATUS bit on or off and leaves the other window flags
		// untouched.
		if (on) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		try{
			// unregisterReceiver throws IllegalArgumentException when the receiver was never
			// registered, for example when registerAction was not called; that case is only
			// logged.
			unregisterReceiver(receiver);//反注册
		}catch(IllegalArgumentException ex){
			Log.e(LibraryBaseFragmentActivity.class.getName(), ex.getMessage());
		}
	}

	/**
	 * 注册请求类型
	 * @param actionName 请求的广播类型
	 */
	protected void registerAction(String actionName) {
		IntentFilter filter = new IntentFilter();
		filter.addAction(actionName);
		registerReceiver(receiver, filter);
	}

	protected void handleAction(String actionName) {};//处理广播请求

	protected void handleIntent(Intent intent) {
	};

	protected void sendIntentAction(String action, Intent intent) {
		// Sets the action on the caller's own intent object before broadcasting it.
		intent.setAction(action);
		sendBroadcast(intent);
	}

	/**
	 * 发送action数据，用于存储在Bundle中
	 * 
	 * @param action
	 * @param data
	 */
	protected void sendBroadcastWithExtra(String action, String data) {
		Intent intent = new Intent(action);
		// The string travels under the "act-fgm-intent" extra key of a new intent for the given
		// action.
		intent.putExtra("act-fgm-intent", data);
		sendBroadcast(intent);
	}
	
	/**
	 * 获取根Activity
	 * @return
	 */
	public Activity getRootActivity(){
		// Follows getParent() until an activity has no parent, so an activity that is not embedded
		// returns itself.
		Activity root = this;
		for (;;) {
			if (root.getParent() != null) {
				root = root.getParent();
				continue;
			}
			break;
		}
		return root;
	}
}

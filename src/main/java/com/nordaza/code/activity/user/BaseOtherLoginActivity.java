/*
 * Runs a third-party login. startOtherLogin attaches an OtherLoginActionListener to the platform
 * and then either authorizes or asks for the user. The user found that way enters through
 * loginWithPlatform or loginWithUser, both of which lead to the subclass's doOtherLogin; the
 * server's reply reaches onLoginResult.
 */
package com.nordaza.code.activity.user;

import cn.sharesdk.framework.Platform;

import com.nordaza.code.base.BaseActivity;
import com.nordaza.code.util.CheckUtil;

/**
 * Screen that can log in through QQ or WeChat (ShareSDK). A subclass sets loginType before
 * startOtherLogin and sends the platform user to the server in doOtherLogin; the reply comes
 * back through onLoginResult.
 */
public abstract class BaseOtherLoginActivity extends BaseActivity {

	/**
	 * 1 QQ, 3 WeChat, as getUserOtherLogin sends it.
	 */
	protected int loginType = 0;

	/**
	 * errorCode picks the listener a WeChat error reaches: 0 the missing client, 1 the timeline.
	 * A platform already signed in answers with an empty map, so the user is read from its
	 * record; otherwise the user's fields come with the answer.
	 */
	public void startOtherLogin(Platform platform, OnWechatClientMissingListener onNotInstalled, OnTimelineMissingListener onTimelineMissing, int errorCode) {
		// The listener has to be attached before authorize or showUser runs, so that the
		// platform's answer reaches it. It keeps errorCode and both missing-client listeners for
		// the error path.
		platform.setPlatformActionListener(new OtherLoginActionListener(this, errorCode, onNotInstalled, onTimelineMissing));
		if (platform.isValid()) {
			platform.authorize();
		} else {
			platform.showUser(null);
		}
	}

	/**
	 * Logs in with the user the platform has stored, on the main thread.
	 */
	public void loginWithPlatform(Platform platform) {
		// The runnable gets only the platform's stored record, not the platform, and it runs on
		// the main thread whatever thread calls this.
		runOnUiThread(new PlatformLoginRunnable(this, platform.getDb()));
	}

	public void loginWithUser(String userId, String nickName) {
		// An empty user id ends the login silently: doOtherLogin is not called and nothing is
		// shown to the user.
		if (CheckUtil.isEmpty(userId)) {
			return;
		}
		doOtherLogin(userId, nickName);
	}

	protected abstract void doOtherLogin(String openId, String nickName);

	protected abstract void onLoginResult(int code, String data);

	public interface OnWechatClientMissingListener {
		void onWechatMissing();
	}

	public interface OnTimelineMissingListener {
		void onTimelineMissing();
	}
}

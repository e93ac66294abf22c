/*
 * Drives the account screens as a user would, under Robolectric. Each test starts at the launcher
 * with the guide marked as seen, idles past the splash delay, and builds whatever screen the app
 * started from that intent. A click that reaches the server is followed by TestApp.idle before the
 * asserts, and a tip is read from the screen's popup or from the latest toast. Results between
 * screens that are built separately are passed on by hand with deliverResult. Server state is
 * checked directly through TestApp.server.call, for example by logging in again to see a saved
 * profile or a changed password.
 */
package com.nordaza.kuaile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.TextView;

import com.nordaza.code.activity.user.FltrpLoadActivity;
import com.nordaza.code.activity.user.ForgetPasswordActivity;
import com.nordaza.code.activity.user.ForgetResetPasswordActivity;
import com.nordaza.code.activity.user.ImproveUserInfoActivity;
import com.nordaza.code.activity.user.LoginActivity;
import com.nordaza.code.activity.user.NewRegisterActivity;
import com.nordaza.code.activity.user.ServcieAgreementActivity;
import com.nordaza.code.base.AppConstants;
import com.nordaza.code.base.BaseActivity;
import com.nordaza.code.model.UserMsgModel;
import com.nordaza.code.util.PreferencesUtil;
import com.nordaza.code.widget.DialogManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * The account screens from the launcher against the stand-in server: login, register, profile,
 * forgotten password, QQ/WeChat and FLTRP login.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
	private final Application app = RuntimeEnvironment.getApplication();

	/** Launcher with nobody logged in (guide already seen): the splash routes to login. */
	private LoginActivity launchLogin() {
		// Without this the splash routes to the guide, and the cast in the return would fail.
		PreferencesUtil.putPreferences(AppConstants.IS_FIRST_LOAD_KEY, false);
		Robolectric.buildActivity(SplashActivity.class).setup();
		// The splash's runnable is delayed on the paused main looper; the extra 100 ms makes sure
		// it is due.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SplashActivity.SPLASH_DELAY + 100));
		return (LoginActivity) next();
	}

	/** Opens the screen the app started last, as Android would. */
	private Activity next() {
		// getNextStartedActivity removes the intent it returns, so each started screen is read
		// once and the next call sees a later one or null.
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertNotNull("no screen was started", intent);
		try {
			// The intent names its class by string; the class is loaded and built with that same
			// intent, so its extras reach the screen.
			Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			return Robolectric.buildActivity(cls, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	private String nextScreen() {
		Intent intent = shadowOf(app).getNextStartedActivity();
		// Also consumes the intent, and keeps the class name after its last dot:
		// com.nordaza.code.CActivityGroup gives CActivityGroup, and nothing started gives null.
		return intent == null ? null : intent.getComponent().getShortClassName().replaceAll(".*\\.", "");
	}

	private static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	/** Clicks the view and answers the tip the screen shows (a popup strip, or a toast before the window is up). */
	private static String clickForTip(BaseActivity activity, int id) {
		// Clearing the popup and the toasts first keeps an earlier tip from being read as this
		// click's answer.
		activity.tipPopup = null;
		ShadowToast.reset();
		activity.findViewById(id).performClick();
		TestApp.idle();
		// A popup set by this click wins over a toast; its content view is expected to be a
		// TextView.
		if (activity.tipPopup != null) {
			return ((TextView) activity.tipPopup.getContentView()).getText().toString();
		}
		return ShadowToast.getTextOfLatestToast();
	}

	private static void deliverResult(Activity from, Activity to) {
		ShadowActivity child = shadowOf(from);
		// The child's own intent tells Robolectric which of the parent's startActivityForResult
		// calls is being answered; the child's result code and data go to the parent's
		// onActivityResult.
		shadowOf(to).receiveResult(from.getIntent(), child.getResultCode(), child.getResultIntent());
	}

	private static String login(String account, String pwd) throws Exception {
		Map<String, String> params = new HashMap<String, String>();
		params.put("type", "1");
		params.put("account", account);
		params.put("pwd", pwd);
		// A direct login also retires the token the app holds, which the tests use to force a
		// refusal with 2003.
		return TestApp.server.call("getUserLogin", params);
	}

	private static void logOut() {
		// Blanked rather than removed: homeIntent treats an empty id or token as logged out.
		PreferencesUtil.putPreferences(AppConstants.USER_ID_KEY, "");
		PreferencesUtil.putPreferences(AppConstants.USER_TOKEN_KEY, "");
	}

	private static String pref(String key) {
		// A missing key reads as empty, so an unset user compares equal to "".
		return PreferencesUtil.getPreferences(key, "");
	}

	@Test
	public void loginSavesTheUserAndGoesToTheBooks() {
		LoginActivity login = launchLogin();
		// Drains the services started while the app came up, so the service read after login is
		// the one the login starts.
		while (shadowOf(app).getNextStartedService() != null) {
			// the app's own start
		}
		type(login, R.id.user_login_id_edit, "student1");
		type(login, R.id.user_login_pass_edit, "123456");
		login.findViewById(R.id.user_login_bt).performClick();
		TestApp.idle();

		// Raw preference keys as the login screen stores them; student1 is user 1001 on
		// TestApp.server.
		assertEquals("1001", pref("USER_ID_LOGIN"));
		assertEquals("小明", pref("USER_NICKNAME"));
		assertFalse(pref(AppConstants.USER_TOKEN_KEY).isEmpty());
		Intent service = shadowOf(app).getNextStartedService();
		// The first service started after login must carry start type 998.
		assertEquals(998, service.getIntExtra(AppConstants.SERVICE_START_TYPE_KEY, 0));
		// profile complete: the books chosen before decide between the chooser and home
		assertTrue(Arrays.asList("ChooseBookActivity", "CActivityGroup").contains(nextScreen()));
		assertTrue(login.isFinishing());
		// the login and the book request that follows it share one loading dialog, which closes
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			assertFalse(dialog.isShowing());
		}
	}

	@Test
	public void loginRefusesWhatTheCodeChecks() {
		LoginActivity login = launchLogin();
		// The checks stop the login in order: an empty account, then an empty password, then the
		// server's refusal of a wrong password.
		assertEquals("要输入帐号哦", clickForTip(login, R.id.user_login_bt));
		type(login, R.id.user_login_id_edit, "student1");
		assertEquals("要输入密码哦", clickForTip(login, R.id.user_login_bt));
		type(login, R.id.user_login_pass_edit, "wrong1");
		assertEquals("帐号或密码错啦", clickForTip(login, R.id.user_login_bt));
		// A refused login stores no user.
		assertEquals("", pref("USER_ID_LOGIN"));

		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = cm.getActiveNetworkInfo();
		// With no active network the click shows a dialog and sends nothing; the assert takes
		// dismissCurrentDialog returning true as proof that a dialog was up.
		shadowOf(cm).setActiveNetworkInfo(null);
		login.findViewById(R.id.user_login_bt).performClick();
		assertTrue("no-network dialog", DialogManager.getInstance().dismissCurrentDialog(true));
		// The saved NetworkInfo is put back so the next click reaches the server path.
		shadowOf(cm).setActiveNetworkInfo(network);

		// With the server stopped the request fails: the screen shows its busy tip and starts
		// nothing.
		TestApp.server.stop();
		type(login, R.id.user_login_pass_edit, "123456");
		assertEquals("服务器繁忙,请稍后重试", clickForTip(login, R.id.user_login_bt));
		assertNull(nextScreen());
	}

	@Test
	public void newUserCompletesTheProfile() throws Exception {
		LoginActivity login = launchLogin();
		type(login, R.id.user_login_id_edit, "student2");
		type(login, R.id.user_login_pass_edit, "654321");
		login.findViewById(R.id.user_login_bt).performClick();
		TestApp.idle();

		// student2 has no profile yet, so login opens the profile form with the user id as an
		// extra.
		ImproveUserInfoActivity info = (ImproveUserInfoActivity) next();
		assertEquals("1002", info.getIntent().getStringExtra("USER_ID_LOGIN"));
		type(info, R.id.et_user_name, "小红");
		type(info, R.id.et_phonenum, "13900000002");
		info.findViewById(R.id.tv_next).performClick();
		TestApp.idle();

		assertEquals("ChooseBookActivity", nextScreen());
		// The form sets 1107 as its result, the same number the login uses as the request code for
		// register.
		assertEquals(1107, shadowOf(info).getResultCode());
		assertEquals("13900000002", pref("USER_PHONE_LOGIN"));
		// A fresh server login shows the saved name and phone; it also retires the app's token,
		// which no longer matters this late in the test.
		String again = login("student2", "654321");
		assertTrue(again, again.contains("\"nickname\":\"小红\"") && again.contains("\"mobile\":\"13900000002\""));
	}

	@Test
	public void profileFormRefusesBadInputAndAStaleLogin() throws Exception {
		LoginActivity login = launchLogin();
		type(login, R.id.user_login_id_edit, "student2");
		type(login, R.id.user_login_pass_edit, "654321");
		login.findViewById(R.id.user_login_bt).performClick();
		TestApp.idle();
		ImproveUserInfoActivity info = (ImproveUserInfoActivity) next();

		type(info, R.id.et_user_name, "小红2");
		type(info, R.id.et_phonenum, "13900000002");
		// The digit in 小红2 breaks the name rule, which is checked before the phone.
		assertEquals("真实姓名为1-18字母、中文", clickForTip(info, R.id.tv_next));
		type(info, R.id.et_user_name, "小红");
		// Ten digits starting with 2 fail the phone format.
		type(info, R.id.et_phonenum, "2390000000");
		assertEquals("手机号格式错误", clickForTip(info, R.id.tv_next));

		// a phone another account uses is refused, and the form says nothing
		type(info, R.id.et_phonenum, "13800000001");
		info.findViewById(R.id.tv_next).performClick();
		TestApp.idle();
		assertNull(nextScreen());
		assertFalse(info.isFinishing());

		// logged in elsewhere: the server retires this token (2003) and the app asks for a login
		login("student2", "654321");
		// A free phone again, so that only the retired token decides the outcome.
		type(info, R.id.et_phonenum, "13900000002");
		info.findViewById(R.id.tv_next).performClick();
		TestApp.idle();
		// The refusal with 2003 makes the network layer open LoginActivity through
		// LoginActivityStarter.
		assertEquals("LoginActivity", nextScreen());
	}

	@Test
	public void registerFromLoginThenTheProfile() throws Exception {
		LoginActivity login = launchLogin();
		login.findViewById(R.id.register_bt).performClick();
		// Register is started for a result with request code 1107; deliverResult answers it at the
		// end.
		assertEquals(1107, shadowOf(login).peekNextStartedActivityForResult().requestCode);
		NewRegisterActivity register = (NewRegisterActivity) next();

		register.findViewById(R.id.tv_register_agreement).performClick();
		ServcieAgreementActivity agreement = (ServcieAgreementActivity) next();
		// The agreement's title bar back finishes it and leaves register in front.
		agreement.findViewById(R.id.titlebar_left_layout).performClick();
		assertTrue(agreement.isFinishing());

		assertFalse(register.findViewById(R.id.tv_newregister).isEnabled());
		type(register, R.id.et_user_id, "newkid01");
		type(register, R.id.et_user_pwd, "abc123");
		register.findViewById(R.id.tv_newregister).performClick();
		TestApp.idle();

		ImproveUserInfoActivity info = (ImproveUserInfoActivity) next();
		// The new account is already stored as the logged-in user when the form opens.
		String userId = info.getIntent().getStringExtra("USER_ID_LOGIN");
		assertEquals(userId, pref("USER_ID_LOGIN"));
		// The server knows the new account under the same id.
		assertTrue(login("newkid01", "abc123").contains("\"id\":\"" + userId + "\""));
		// Register's result goes to login, which finishes on it.
		deliverResult(register, login);
		assertTrue("login closes behind the new account", login.isFinishing());
	}

	@Test
	public void registerRefusesBadInputAndATakenAccount() {
		LoginActivity login = launchLogin();
		login.findViewById(R.id.register_bt).performClick();
		NewRegisterActivity register = (NewRegisterActivity) next();
		type(register, R.id.et_user_id, "kid1");
		type(register, R.id.et_user_pwd, "abc123");
		// kid1 has 4 characters, under the 6-18 rule; below, abc12 has 5, and student1 is already
		// taken.
		assertEquals("帐号为6-18位数字、字母、下划线", clickForTip(register, R.id.tv_newregister));
		type(register, R.id.et_user_id, "newkid02");
		type(register, R.id.et_user_pwd, "abc12");
		assertEquals("密码为6-18位字符,不含空格", clickForTip(register, R.id.tv_newregister));
		type(register, R.id.et_user_id, "student1");
		type(register, R.id.et_user_pwd, "abc123");
		assertEquals("帐号已存在", clickForTip(register, R.id.tv_newregister));
		assertNull(nextScreen());
	}

	@Test
	public void forgottenPasswordIsResetAndTheNewOneLogsIn() throws Exception {
		LoginActivity login = launchLogin();
		login.findViewById(R.id.tv_login_forget_pwd).performClick();
		ForgetPasswordActivity forget = (ForgetPasswordActivity) next();
		type(forget, R.id.et_forget_account, "student1");
		type(forget, R.id.et_forget_name, "小明");
		type(forget, R.id.et_forget_phone, "13800000001");
		forget.findViewById(R.id.tv_forget_next).performClick();
		TestApp.idle();

		// The reset screen is started for a result with request code 1106; its result later closes
		// the forgotten-password screen.
		assertEquals(1106, shadowOf(forget).peekNextStartedActivityForResult().requestCode);
		ForgetResetPasswordActivity reset = (ForgetResetPasswordActivity) next();
		// The checked account reaches the reset screen as the username extra.
		assertEquals("student1", reset.getIntent().getStringExtra("username"));
		type(reset, R.id.et_resetpwd, "newpwd1");
		type(reset, R.id.et_resetpwd_confirm, "newpwd1");
		reset.findViewById(R.id.tv_resetpwd).performClick();
		TestApp.idle();
		assertTrue(reset.isFinishing());
		deliverResult(reset, forget);
		assertTrue(forget.isFinishing());

		// The old password now gets code 1003 back from the server.
		assertTrue(login("student1", "123456").contains("\"code\":1003"));
		type(login, R.id.user_login_id_edit, "student1");
		type(login, R.id.user_login_pass_edit, "newpwd1");
		login.findViewById(R.id.user_login_bt).performClick();
		TestApp.idle();
		assertEquals("1001", pref("USER_ID_LOGIN"));
	}

	@Test
	public void forgottenPasswordChecks() {
		LoginActivity login = launchLogin();
		login.findViewById(R.id.tv_login_forget_pwd).performClick();
		ForgetPasswordActivity forget = (ForgetPasswordActivity) next();
		type(forget, R.id.et_forget_account, "nobody");
		type(forget, R.id.et_forget_name, "小明");
		type(forget, R.id.et_forget_phone, "13800000001");
		// An unknown account, and then a wrong phone for a real account, each give their own tip;
		// neither opens the reset screen.
		assertEquals("帐号不存在呀", clickForTip(forget, R.id.tv_forget_next));
		type(forget, R.id.et_forget_account, "student1");
		type(forget, R.id.et_forget_phone, "13800000009");
		assertEquals("请检查帐号、真实姓名、手机号哦", clickForTip(forget, R.id.tv_forget_next));
		assertNull(nextScreen());

		// the reset screen without a passed check
		Intent intent = new Intent(app, ForgetResetPasswordActivity.class).putExtra("username", "student2");
		// Built straight from an intent, as if the check had passed; the server refuses this
		// reset, the failure tip shows and the screen stays open.
		ForgetResetPasswordActivity reset = Robolectric.buildActivity(ForgetResetPasswordActivity.class, intent).setup().get();
		type(reset, R.id.et_resetpwd, "abc12");
		type(reset, R.id.et_resetpwd_confirm, "abc12");
		// Length is checked before the two entries are compared; abc12 has 5 characters.
		assertEquals("密码为6-18位字符,不含空格", clickForTip(reset, R.id.tv_resetpwd));
		type(reset, R.id.et_resetpwd_confirm, "abc1234");
		type(reset, R.id.et_resetpwd, "abc1235");
		assertEquals("两次密码不一致,请重新输入", clickForTip(reset, R.id.tv_resetpwd));
		type(reset, R.id.et_resetpwd, "abc1234");
		assertEquals("修改失败", clickForTip(reset, R.id.tv_resetpwd));
		assertFalse(reset.isFinishing());
	}

	@Test
	public void qqAndWechatLogIn() {
		LoginActivity login = launchLogin();
		// The QQ click needs no typing: after idling, a user is stored and the new account is sent
		// to the profile form.
		login.findViewById(R.id.qq_login_iv).performClick();
		TestApp.idle();
		String qqUser = pref("USER_ID_LOGIN");
		assertFalse(qqUser.isEmpty());
		assertEquals("a new account completes its profile", "ImproveUserInfoActivity", nextScreen());

		// logged out, but signed in to the platform on the device: its stored user logs in again
		logOut();
		LoginActivity again = launchLogin();
		again.findViewById(R.id.qq_login_iv).performClick();
		TestApp.idle();
		// Same user id as the first QQ login.
		assertEquals(qqUser, pref("USER_ID_LOGIN"));
		assertEquals("ImproveUserInfoActivity", nextScreen());

		logOut();
		LoginActivity wechat = launchLogin();
		wechat.findViewById(R.id.weixin_login_iv).performClick();
		TestApp.idle();
		assertNotEquals(qqUser, pref("USER_ID_LOGIN"));
		// The source of the first third-party binding is stored under this key with index 0, and
		// UserMsgModel reads it back as get(0).
		assertEquals("wechat", PreferencesUtil.getPreferences("USER_third_bindOTHERSOURCE0", ""));
		assertEquals("ImproveUserInfoActivity", nextScreen());
		// the binding is read back as the next start reads the stored user
		assertEquals("wechat", new UserMsgModel(true).getThird_bind().get(0).source);
	}

	@Test
	public void fltrpLogin() {
		LoginActivity login = launchLogin();
		// The FLTRP button opens a screen of its own instead of sending a request.
		login.findViewById(R.id.fltrp_login_iv).performClick();
		FltrpLoadActivity fltrp = (FltrpLoadActivity) next();
		// This extra tells the screen that it was opened for an FLTRP login.
		assertTrue(fltrp.getIntent().getBooleanExtra("FLTRP_LOAD", false));
		assertEquals("要输入帐号哦", clickForTip(fltrp, R.id.tv_fltrp_login));
		// any refusal reads as a taken account, as the code has it: a wrong password, and an
		// FLTRP name an app account already has
		type(fltrp, R.id.et_fltrp_account, "fltrp001");
		type(fltrp, R.id.et_fltrp_password, "wrong");
		assertEquals("帐号已存在", clickForTip(fltrp, R.id.tv_fltrp_login));
		type(fltrp, R.id.et_fltrp_account, "student1");
		type(fltrp, R.id.et_fltrp_password, "fl654321");
		assertEquals("帐号已存在", clickForTip(fltrp, R.id.tv_fltrp_login));

		type(fltrp, R.id.et_fltrp_account, "fltrp001");
		type(fltrp, R.id.et_fltrp_password, "fl123456");
		fltrp.findViewById(R.id.tv_fltrp_login).performClick();
		TestApp.idle();
		ImproveUserInfoActivity info = (ImproveUserInfoActivity) next();
		// The profile form gets the same id that was stored as logged in.
		assertEquals(pref("USER_ID_LOGIN"), info.getIntent().getStringExtra("USER_ID_LOGIN"));
		// FLTRP's result reaches login, which finishes as it does after a registration.
		deliverResult(fltrp, login);
		assertTrue(login.isFinishing());
	}
}

/*
 * Account and settings screen. Each onResume calls loadAccountInfo, which shows the stored login
 * name and requests the student's details through NetLoading. showStudentInfo turns a StudentMsg
 * into school, grade and class-status text and writes per-user preference flags. It also stores
 * classId, year and classNo, which onClick later uses to pick the class screen. Resource cleanup
 * shows a progress dialog and runs CopyModelsTask on a new thread. ServiceHandler receives message
 * codes through sendMessage.
 */
package com.nordaza.code.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordaza.code.activity.school.ConfirmClassActivity;
import com.nordaza.code.activity.school.SJoinClassActivity;
import com.nordaza.code.activity.school.SUpdateClassActivity;
import com.nordaza.code.activity.service.CurrentPersonActivity;
import com.nordaza.code.activity.service.HelpActivity;
import com.nordaza.code.base.BaseActivity;
import com.nordaza.code.debug.DebugPanelActivity;
import com.nordaza.code.model.entity.StudentMsg;
import com.nordaza.code.net.NetLoading;
import com.nordaza.code.util.CheckUtil;
import com.nordaza.code.util.DSEnvironment;
import com.nordaza.code.util.PreferencesUtil;
import com.nordaza.code.util.ToastUtil;
import com.nordaza.code.widget.DialogManager;
import com.nordaza.ktslib.R;
import com.umeng.analytics.AnalyticsConfig;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ServiceActivity extends BaseActivity implements View.OnClickListener, BaseActivity.BackInterceptor {
	private static boolean initialized = false;

	private TextView versionView;
	private ImageView avatarView;
	private TextView titleView;
	private TextView tipView = null;

	private TextView accountNameView = null;
	private TextView schoolNameView = null;
	private String accountName = "";
	private String lastUserId = "";
	private String lastSchoolId = "";

	private TextView classStatusView = null;
	private TextView gradeView = null;
	private ImageView classStatusIcon = null;
	/**
	 * These start as "" and are set by showStudentInfo, where "0" means unset.
	 */
	public String classId = "";
	public String year = "";
	public String classNo = "";
	public StudentMsg studentMsg = null;
	/**
	 * gradeName maps 1 to 12 onto this table: 1 to 9 are the first nine grades and 10 to 12 the
	 * three senior years.
	 */
	private String[] gradeNames = new String[] { "一", "二", "三", "四", "五", "六", "七", "八", "九", "高一", "高二", "高三" };
	private Handler handler = new ServiceHandler(this);
	private long lastBackPressTime = 0;
	public boolean exitOnBack = true;

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.service_activity);
		findViewById(R.id.service_current_account_layout).setOnClickListener(this);
		findViewById(R.id.service_school_layout).setOnClickListener(this);
		findViewById(R.id.service_clean_resource_layout).setOnClickListener(this);
		findViewById(R.id.service_re_buy_layout).setOnClickListener(this);
		findViewById(R.id.service_help_center_layout).setOnClickListener(this);
		findViewById(R.id.service_about_layout).setOnClickListener(this);
		findViewById(R.id.service_about_test).setOnClickListener(this);
		versionView = (TextView) findViewById(R.id.service_about_version_code);
		versionView.setText("V" + getVersionName());
		accountNameView = (TextView) findViewById(R.id.service_current_account_name);
		schoolNameView = (TextView) findViewById(R.id.service_current_school_name);
		gradeView = (TextView) findViewById(R.id.service_current_school_grade);
		classStatusView = (TextView) findViewById(R.id.tv_service_class_status);
		classStatusIcon = (ImageView) findViewById(R.id.iv_service_class_status);
		findViewById(R.id.qqlogin_tv).setVisibility(View.GONE);
		findViewById(R.id.qqlogin_tv).setOnClickListener(new ShareClickListener(this));
	}

	private String getVersionName() {
		String pkName = getPackageName();
		try {
			String versionName = getPackageManager().getPackageInfo(pkName, 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// The shown version is fixed; the installed version name is not used
		return "2.0.0";
	}

	/**
	 * When the FLTRP_LOAD extra is true, a fixed label replaces the stored name. The debug entry
	 * is visible only in debug builds or for one specific analytics channel.
	 */
	public void loadAccountInfo() {
		String id = PreferencesUtil.getPreferences("USER_ID_LOGIN", "");
		accountName = PreferencesUtil.getPreferences("USER_NAME_LOGIN", "");
		if (getIntent().getBooleanExtra("FLTRP_LOAD", false)) {
			accountNameView.setText("外研社用户登录");
		} else {
			accountNameView.setText(accountName);
		}
		NetLoading.getInstance().getUserMsg(this, id, new StudentMsgCallback(this));
		findViewById(R.id.service_about_test).setVisibility(DSEnvironment.isDebug() || "kutingshuo".compareTo(AnalyticsConfig.getChannel(this)) == 0 ? View.VISIBLE : View.GONE);
	}

	/**
	 * Both helpers read the device clock, so grade calculation follows the phone's date.
	 */
	private String currentYear() {
		SimpleDateFormat formatYear = new SimpleDateFormat("yyyy");
		return formatYear.format(new Date());
	}

	private String currentMonth() {
		SimpleDateFormat formatMonth = new SimpleDateFormat("MM");
		return formatMonth.format(new Date());
	}

	/**
	 * Class info is used only when both its name and year are non-empty; otherwise the top-level
	 * year and classNo are used. When school, year, class and classId are all "0", the status is
	 * "not chosen" and is_join_class becomes 0. Otherwise is_join_class becomes 1 if classId is
	 * "0" and 2 if not. ACTIVITY_CHANGE_FRAGMENT is set to 1 whenever class info, any school or
	 * the all-unset case is seen.
	 */
	void showStudentInfo(StudentMsg msg) {
		String id = PreferencesUtil.getPreferences("USER_ID_LOGIN", "");
		String schoolName = msg.data.schoolName;
		String trueYear = "";
		String className = "";
		int month = Integer.valueOf(currentMonth());
		int thisYear = Integer.valueOf(currentYear());
		schoolNameView.setText("");
		if (CheckUtil.isEmpty(msg.data.classinfo.name) || CheckUtil.isEmpty(msg.data.classinfo.year)) {
			trueYear = msg.data.year;
			className = msg.data.classNo;
		} else {
			trueYear = msg.data.classinfo.year;
			className = msg.data.classinfo.name;
			PreferencesUtil.putPreferences(id + "ACTIVITY_CHANGE_FRAGMENT", 1);
		}
		classId = msg.data.classId;
		year = msg.data.year;
		classNo = msg.data.classNo;
		if (schoolName.compareTo("0") == 0 && trueYear.compareTo("0") == 0 && className.compareTo("0") == 0
				&& classId.compareTo("0") == 0) {
			classStatusView.setVisibility(View.VISIBLE);
			classStatusView.setText("未选择");
			classStatusIcon.setVisibility(View.VISIBLE);
			PreferencesUtil.putPreferences(id + "is_join_class", 0);
			PreferencesUtil.putPreferences(id + "ACTIVITY_CHANGE_FRAGMENT", 1);
		} else {
			if (schoolName.compareTo("0") != 0) {
				PreferencesUtil.putPreferences(id + "ACTIVITY_CHANGE_FRAGMENT", 1);
			} else {
				schoolName = "";
			}
			schoolNameView.setText(schoolName);
			if (CheckUtil.isEmpty(trueYear)) {
				trueYear = "0";
			}
			String grade = "";
			// trueYear must be numeric here, since Integer.valueOf throws on other text.
			if (trueYear.compareTo("0") != 0) {
				int myYear = Integer.valueOf(trueYear);
				// The school year starts after August
				if (month > 8) {
					// If entry year is Y and the current year is Y+2, month 9 gives 3 and month 3
					// gives 2. Out-of-range results give "0年级".
					grade = gradeName(thisYear - myYear + 1) + "年级";
				} else {
					grade = gradeName(thisYear - myYear) + "年级";
				}
			}

			if (className.compareTo("0") != 0) {
				grade = grade + "(" + className + ")班";
			}
			gradeView.setText(grade);
			classStatusView.setVisibility(View.VISIBLE);
			if (classId.compareTo("0") == 0) {
				classStatusView.setText("未认证");
				classStatusIcon.setVisibility(View.VISIBLE);
				PreferencesUtil.putPreferences(id + "is_join_class", 1);
			} else {
				classStatusView.setText("已认证");
				classStatusIcon.setVisibility(View.GONE);
				PreferencesUtil.putPreferences(id + "is_join_class", 2);
			}
		}
	}

	/**
	 * The index is 1-based; values outside 1 to 12, including 0 and negatives, return "0".
	 */
	public String gradeName(int index) {
		if (index > 0 && index <= gradeNames.length) {
			return gradeNames[index - 1];
		}
		return "0";
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.service_current_account_layout:
			intent = new Intent(this, CurrentPersonActivity.class);
			// Request code 1101 ties the result back to onActivityResult.
			startActivityForResult(intent, 1101);
			break;
		case R.id.service_school_layout:
			// All three "0" opens joining a class. classId "0" with year and class set opens
			// confirmation. Before student info arrives the fields are "", so neither branch
			// matches and the empty-classId check skips navigation.
			if (classId.compareTo("0") == 0 && year.compareTo("0") == 0 && classNo.compareTo("0") == 0) {
				intent = new Intent(this, SJoinClassActivity.class);
				intent.putExtra("service", 1);
				startActivity(intent);
			} else if (classId.compareTo("0") == 0 && year.compareTo("0") != 0 && classNo.compareTo("0") != 0) {
				intent = new Intent(this, ConfirmClassActivity.class);
				startActivity(intent);
			} else {
				if (!CheckUtil.isEmpty(classId)) {
					intent = new Intent(this, SUpdateClassActivity.class);
					intent.putExtra("msg", studentMsg);
					startActivity(intent);
				}
			}
			break;
		case R.id.service_clean_resource_layout:
			DialogManager.getInstance().showDefaultDialog(this, "删除课本", "是否删除所有下载的课本", null, "确定", "取消",
					new DeleteBookDialogListener(this));
			break;
		case R.id.service_help_center_layout:
			prepareNavigation();
			intent = new Intent(this, HelpActivity.class);
			startActivity(intent);
			break;
		case R.id.service_about_layout:
			if (isNetworkAvailable(this)) {
				openWebPage(0, false, getString(R.string.user_service_about),
						"http://events.app.example/all/app-about.html", null);
			} else {
				DialogManager.getInstance().showNoContentHint(this, true, null, "",
						"没有网络哦,\n快把网络打开吧!", "知道了", new ServiceDialogListener(this));
			}
			break;
		case R.id.service_about_test:
			if (DSEnvironment.isDebug() || "kutingshuo".compareTo(AnalyticsConfig.getChannel(this)) == 0) {
				startActivity(new Intent(this, DebugPanelActivity.class));
			}
		default:
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		loadAccountInfo();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The switch is on the result code, so finishing happens only when the returned result
		// code is 1101 and INTENT_RESULT_BACK is true.
		switch (resultCode) {
		case 1101:
			if (data.getBooleanExtra("INTENT_RESULT_BACK", false)) {
				finish();
			}
			break;
		}
	}

	@Override
	protected void initTitleBar() {
		setTitleText(getResources().getString(R.string.group_service));
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		this.finish();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * The copy task runs off the UI thread. startCleanup shows the progress dialog before starting
	 * it.
	 */
	private void runCleanup() {
		new Thread(new CopyModelsTask(this)).start();
	}

	final void startCleanup() {
		showProgress("清理中...", Boolean.valueOf(true), this);
		runCleanup();
	}

	/**
	 * Wraps a bare what code in a Message for ServiceHandler, so callers need only the code.
	 */
	public void sendMessage(int what) {
		handler.sendMessage(Message.obtain(null, what));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			// Pressing back twice within two seconds kills the app
			if (exitOnBack) {
				if (System.currentTimeMillis() - lastBackPressTime > 2000) {
					ToastUtil.toast(getResources().getString(com.nordaza.kuaile.R.string.exit_info));
					lastBackPressTime = System.currentTimeMillis();
				} else {
					// Unlike a plain finish, this ends the whole process on the second press
					// within 2000 ms.
					android.os.Process.killProcess(android.os.Process.myPid());
					System.exit(0);
				}
			} else {
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * All BackInterceptor hooks return false, so this screen never claims these events.
	 */
	@Override
	public boolean resetPager() {
		return false;
	}

	@Override
	public boolean onLoadFinished() {
		return false;
	}

	@Override
	public boolean saveProgress() {
		return false;
	}

	@Override
	public boolean saveAndFinish() {
		return false;
	}

}

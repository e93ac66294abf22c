/*
 * Walks the report tab, the service tab with the personal centre, and the school and class joining
 * flow, each through its real screens under Robolectric. A test logs in as one of two students
 * through TestApp.server, stores the user as the login screen does and resets AppConfig, then
 * starts each following screen by hand from the intent the previous one recorded. Small helpers
 * type into fields, click views, dialog buttons and list rows, and idle the looper after each
 * action so server replies are handled before assertions. Results are checked on screen, in stored
 * preferences, and by logging in again against the server.
 */
package com.nordaza.kuaile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.nordaza.code.CActivityGroup;
import com.nordaza.code.activity.ReportActivity;
import com.nordaza.code.activity.ServiceActivity;
import com.nordaza.code.activity.school.ConfirmClassActivity;
import com.nordaza.code.activity.school.JoinClassActivity;
import com.nordaza.code.activity.school.SJoinClassActivity;
import com.nordaza.code.activity.school.SchoolAddressActivity;
import com.nordaza.code.activity.school.SchoolNameActivity;
import com.nordaza.code.activity.service.CurrentChangeNameActivity;
import com.nordaza.code.activity.service.CurrentChangePassdActivity;
import com.nordaza.code.activity.service.CurrentChangePhoneActivity;
import com.nordaza.code.activity.service.CurrentEditActivity;
import com.nordaza.code.activity.service.CurrentPersonActivity;
import com.nordaza.code.activity.service.HelpActivity;
import com.nordaza.code.activity.service.QuestionActivity;
import com.nordaza.code.activity.service.QuestionDetailActivity;
import com.nordaza.code.activity.service.WebActivity;
import com.nordaza.code.activity.user.LoginActivity;
import com.nordaza.code.base.KutingshuoLibrary;
import com.nordaza.code.debug.AppConfig;
import com.nordaza.code.debug.DebugPanelActivity;
import com.nordaza.code.model.BookDB.NewCourseModel;
import com.nordaza.code.model.UserMsgModel;
import com.nordaza.code.net.Token;
import com.nordaza.code.util.ModelParser;
import com.nordaza.code.util.PreferencesUtil;
import com.nordaza.ktslib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The report tab, the service tab with the personal centre, and school and class joining, each
 * through its screens against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceSchoolTest {
	/**
	 * Success is judged by this reply prefix, so it only matches while code is the first member of
	 * the JSON reply.
	 */
	private static final String OK = "{\"code\":1,";
	private final Application app = RuntimeEnvironment.getApplication();

	/** Logs in through the server and stores the user as the login screen does. */
	private static void logIn(String account, String pwd) throws IOException {
		String reply = login(account, pwd);
		UserMsgModel model = ModelParser.parseModel(reply, UserMsgModel.class);
		Token.getInstance().userMsgModel = model.data;
		UserMsgModel.clearUserMsg();
		model.data.putUserMsg();
		Token.getInstance().setToken(JsonParser.parseString(reply).getAsJsonObject().getAsJsonObject("data").get("token").getAsString());
		// AppConfig is set up again after each login; the server-setting test later reads
		// AppConfig.getInstance().
		AppConfig.init();
	}

	private static String login(String account, String pwd) throws IOException {
		Map<String, String> params = new HashMap<String, String>();
		params.put("type", "1");
		params.put("account", account);
		params.put("pwd", pwd);
		return TestApp.server.call("getUserLogin", params);
	}

	/** Starts the screen the app just asked for, checking it is the expected one. */
	private <T extends Activity> T next(Class<T> screen) {
		// Takes the earliest start request not yet read; if nothing was started the intent is null
		// and the next line throws.
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		T activity = Robolectric.buildActivity(screen, intent).setup().get();
		TestApp.idle();
		return activity;
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static void type(Activity activity, int id, String value) {
		((TextView) activity.findViewById(id)).setText(value);
	}

	private static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		TestApp.idle();
	}

	private static void clickDialog(int id) {
		ShadowDialog.getLatestDialog().findViewById(id).performClick();
		TestApp.idle();
	}

	private static void clickRow(Activity activity, int listId, int position) {
		AdapterView<?> list = (AdapterView<?>) activity.findViewById(listId);
		// No row view is passed, and the id is given as the position, so the list's click listener
		// gets a null view.
		list.performItemClick(null, position, position);
		TestApp.idle();
	}

	private ServiceActivity serviceTab() {
		ServiceActivity service = Robolectric.buildActivity(ServiceActivity.class).setup().get();
		TestApp.idle();
		return service;
	}

	/**
	 * One stored score row for student 1001 in book 11, unit 4860; curriculumId equals id, and
	 * needUpdate is set to 1.
	 */
	private static NewCourseModel sentence(int id, int score, int record, int listen) {
		NewCourseModel row = new NewCourseModel();
		row.id = id;
		row.curriculumId = id;
		row.courseId = 48601;
		row.unitId = 4860;
		row.bookId = 11;
		row.studentId = "1001";
		row.score = score;
		row.record = record;
		row.listen = listen;
		row.needUpdate = 1;
		return row;
	}

	@Test
	public void unitResultsSentFromThePersonalCentreShowInTheReport() throws Exception {
		logIn("student1", "123456");
		ReportActivity report = Robolectric.buildActivity(ReportActivity.class).setup().get();
		// onRefresh is called directly, as a pull-to-refresh would.
		report.onRefresh();
		TestApp.idle();
		assertEquals(View.VISIBLE, report.findViewById(R.id.report_noscore_layout).getVisibility());

		// Two sentences of unit 4860 and one of picture book 501; the upload below sends them and
		// the report then lists two entries.
		assertTrue(NewCourseModel.saveOrUpdate(sentence(4860101, 90, 1, 2)));
		assertTrue(NewCourseModel.saveOrUpdate(sentence(4860102, 70, 1, 1)));
		NewCourseModel read = sentence(5011101, 55, 1, 1);
		read.bookId = 501;
		read.unitId = 5011;
		read.courseId = 50111;
		assertTrue(NewCourseModel.saveOrUpdate(read));
		serviceTab().findViewById(R.id.service_current_account_layout).performClick();
		CurrentPersonActivity person = next(CurrentPersonActivity.class);
		click(person, R.id.current_person_upload_layout);
		assertEquals("上传成功", ShadowToast.getTextOfLatestToast());

		report.onRefresh();
		TestApp.idle();
		ListView list = (ListView) report.findViewById(R.id.report_listview);
		assertEquals(View.VISIBLE, list.getVisibility());
		// The list wraps its adapter for header views, so the wrapped adapter is read to count
		// only report rows.
		ListAdapter reports = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		assertEquals(2, reports.getCount());
		View unit = reports.getView(0, null, list);
		View book = reports.getView(1, null, list);
		assertEquals("丽声妙想英文绘本", ((TextView) book.findViewById(R.id.report_list_book_name)).getText().toString());
		assertEquals("课文", ((TextView) unit.findViewById(R.id.report_list_book_name)).getText().toString());
		assertEquals("Unit 1 Hello!", ((TextView) unit.findViewById(R.id.report_list_ex_unit_name)).getText().toString());
		ListView comments = (ListView) unit.findViewById(R.id.report_teacher_word_listview);
		View comment = comments.getAdapter().getView(0, null, comments);
		assertTrue(((TextView) comment.findViewById(R.id.report_list_ex_unit_teacher_word_tv)).getText().toString().startsWith("王老师: "));
		// the book's rows were bound last; the unit's rows keep their own type
		ListView parts = (ListView) unit.findViewById(R.id.report_listview_unit);
		assertEquals(1, parts.getAdapter().getCount());
		View part = parts.getAdapter().getView(0, null, parts);
		assertEquals("Let's talk", ((TextView) part.findViewById(R.id.report_childlist_item_unit_name_tv)).getText().toString());
		assertEquals("P1", ((TextView) part.findViewById(R.id.report_childlist_item_unit_page_tv)).getText().toString());
		// The part's numbers match the two unit rows: score 80 is the mean of 90 and 70, listens
		// 2+1=3 and records 1+1=2.
		assertEquals("80", ((TextView) part.findViewById(R.id.report_childlist_item_unit_score_tv)).getText().toString());
		assertEquals("听3次  说2次", ((TextView) part.findViewById(R.id.report_childlist_item_unit_say_listen_count_tv)).getText().toString());

		// the tab opened again in the same process, with the same book, loads them too
		ReportActivity again = Robolectric.buildActivity(ReportActivity.class).setup().get();
		TestApp.idle();
		assertEquals(View.VISIBLE, again.findViewById(R.id.report_listview).getVisibility());
	}

	@Test
	public void offlineReportShowsTheEmptyViewAndAHint() throws Exception {
		logIn("student1", "123456");
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		ReportActivity report = Robolectric.buildActivity(ReportActivity.class).setup().get();
		// Offline, onRefresh shows the empty layout and the no-network hint dialog straight away,
		// with no idle needed.
		report.onRefresh();
		assertEquals(View.VISIBLE, report.findViewById(R.id.report_noscore_layout).getVisibility());
		assertEquals("没有网络哦,\n请打开网络吧!", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_msg_wifi_hint_tv)).getText().toString());
	}

	@Test
	public void changedPasswordWorksAtTheNextLogin() throws Exception {
		logIn("student1", "123456");
		serviceTab().findViewById(R.id.service_current_account_layout).performClick();
		click(next(CurrentPersonActivity.class), R.id.current_person_edit_layout);
		click(next(CurrentEditActivity.class), R.id.current_edit_password_layout);
		CurrentChangePassdActivity change = next(CurrentChangePassdActivity.class);

		type(change, R.id.current_change_passd_old_et, "111111");
		type(change, R.id.current_change_passd_new_et, "abc123");
		// The first submit has both a wrong old password and mismatched new ones, and the mismatch
		// is what gets reported, so it is checked first.
		type(change, R.id.current_change_passd_confirm_et, "abc124");
		click(change, R.id.current_change_passd_submit_tv);
		assertEquals("两次输入的新密码不一样哦", text(change, R.id.current_change_passd_error_tv));
		type(change, R.id.current_change_passd_confirm_et, "abc123");
		click(change, R.id.current_change_passd_submit_tv);
		assertEquals("原密码错误哦", text(change, R.id.current_change_passd_error_tv));
		assertFalse(change.isFinishing());

		type(change, R.id.current_change_passd_old_et, "123456");
		click(change, R.id.current_change_passd_submit_tv);
		assertTrue(change.isFinishing());
		// After the change the server accepts only the new password.
		assertTrue(login("student1", "abc123").startsWith(OK));
		assertFalse(login("student1", "123456").startsWith(OK));
	}

	@Test
	public void nameAndPhoneChangesAreCheckedAndKept() throws Exception {
		logIn("student1", "123456");
		CurrentEditActivity edit = Robolectric.buildActivity(CurrentEditActivity.class).setup().get();
		click(edit, R.id.current_edit_name_layout);
		CurrentChangeNameActivity name = next(CurrentChangeNameActivity.class);
		// A space-separated Latin name is refused with the name error text and the screen stays
		// open.
		type(name, R.id.current_change_name_et, "Xiao Ming");
		click(name, R.id.current_change_name_submit_tv);
		assertEquals("姓名只能是汉字或字母哦", text(name, R.id.current_change_name_error_tv));
		type(name, R.id.current_change_name_et, "王小明");
		click(name, R.id.current_change_name_submit_tv);
		assertTrue(name.isFinishing());
		// The accepted name is stored under USER_NICKNAME.
		assertEquals("王小明", PreferencesUtil.getPreferences("USER_NICKNAME", ""));

		click(edit, R.id.current_edit_phone_layout);
		CurrentChangePhoneActivity phone = next(CurrentChangePhoneActivity.class);
		assertEquals("13800000001", text(phone, R.id.current_change_phone_old_tv));
		// Entering the current number again is refused before anything is sent.
		type(phone, R.id.current_change_phone_et, "13800000001");
		click(phone, R.id.current_change_phone_submit_tv);
		assertEquals("两次手机号不能相同", text(phone, R.id.current_change_phone_error_tv));
		type(phone, R.id.current_change_phone_et, "13900000002");
		click(phone, R.id.current_change_phone_submit_tv);
		assertTrue(phone.isFinishing());
		assertEquals("13900000002", PreferencesUtil.getPreferences("USER_PHONE_LOGIN", ""));
		// The new number works as the login account with the unchanged password.
		assertTrue("the new phone logs in", login("13900000002", "123456").startsWith(OK));
	}

	@Test
	public void logoutClosesTheServiceTabAndOpensLogin() throws Exception {
		logIn("student1", "123456");
		CurrentPersonActivity person = Robolectric.buildActivity(CurrentPersonActivity.class).setup().get();
		assertEquals("小明", text(person, R.id.current_person_name_tv));
		click(person, R.id.current_person_logout_bt);
		// Logging out asks first; the confirm button carries it out.
		clickDialog(R.id.dialog_ok_bt);
		assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		// The screen finishes with result code 1101 and the INTENT_RESULT_BACK flag, after the
		// stored user id and the token are emptied.
		assertEquals(1101, shadowOf(person).getResultCode());
		assertTrue(shadowOf(person).getResultIntent().getBooleanExtra("INTENT_RESULT_BACK", false));
		assertEquals("", PreferencesUtil.getPreferences("USER_ID_LOGIN", ""));
		assertEquals("", Token.getInstance().getToken());
	}

	@Test
	public void pickedAreaSchoolAndClassShowInTheServiceTab() throws Exception {
		// student2 starts with no class, so the tab shows the unselected status.
		logIn("student2", "654321");
		ServiceActivity service = serviceTab();
		assertEquals("未选择", text(service, R.id.tv_service_class_status));
		click(service, R.id.service_school_layout);
		SJoinClassActivity join = next(SJoinClassActivity.class);
		click(join, R.id.class_pwd_school_tv);
		SchoolAddressActivity area = next(SchoolAddressActivity.class);
		// The first tap at row 0 picks the province and the second the city, giving the two-level
		// path; the tap at row 1 then picks a district and opens its school list.
		clickRow(area, R.id.school_address_listview, 0);
		clickRow(area, R.id.school_address_listview, 0);
		assertEquals("北京市 北京市", text(area, R.id.school_address_path_tv));
		clickRow(area, R.id.school_address_listview, 1);
		SchoolNameActivity schools = next(SchoolNameActivity.class);
		ListView list = (ListView) schools.findViewById(R.id.mListView);
		View first = list.getAdapter().getView(0, null, list);
		assertEquals("北京市海淀区实验小学", ((TextView) first.findViewById(R.id.pinned_section_name)).getText().toString());
		first.findViewById(R.id.pinned_section_name).performClick();
		// In this dialog the cancel button is the one that goes on to the class list.
		clickDialog(R.id.dialog_cancel_bt);
		JoinClassActivity classes = next(JoinClassActivity.class);
		// Both positions are zero-based: grid cell 2 is the third grade and list row 1 is class 2,
		// shown below as the third grade's class 2.
		clickRow(classes, R.id.join_class_grade_gv, 2);
		clickRow(classes, R.id.join_class_listview, 1);
		clickDialog(R.id.dialog_cancel_bt);
		// Joining restarts the home activity group and finishes with result code 1102.
		Intent home = shadowOf(app).getNextStartedActivity();
		assertEquals(CActivityGroup.class.getName(), home.getComponent().getClassName());
		assertEquals(1102, shadowOf(classes).getResultCode());

		service = serviceTab();
		assertEquals("北京市海淀区实验小学", text(service, R.id.service_current_school_name));
		assertEquals("三年级(2)班", text(service, R.id.service_current_school_grade));
		// The class is chosen but not yet confirmed with its password.
		assertEquals("未认证", text(service, R.id.tv_service_class_status));
	}

	@Test
	public void locatingPicksTheDevicesDistrictOrSaysItFailed() throws Exception {
		logIn("student2", "654321");
		click(serviceTab(), R.id.service_school_layout);
		click(next(SJoinClassActivity.class), R.id.class_pwd_school_tv);
		SchoolAddressActivity area = next(SchoolAddressActivity.class);
		// Without the location permission, locating fails and the hint asks for a manual choice.
		click(area, R.id.titlebar_right_layout);
		clickDialog(R.id.dialog_ok_bt);
		assertEquals("定位失败,请手动选择", text(area, R.id.school_address_locating_tv));

		// With permission granted, a known last location and a geocoder answer, locating fills in
		// the area; the geocoder is created by the screen, so it is reached by reflection.
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(39.96);
		here.setLongitude(116.30);
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
		Address address = new Address(Locale.CHINA);
		address.setAdminArea("北京市");
		address.setLocality("北京市");
		address.setSubLocality("海淀区");
		shadowOf((Geocoder) ReflectionHelpers.getField(area, "geocoder")).setFromLocation(Collections.singletonList(address));
		click(area, R.id.titlebar_right_layout);
		clickDialog(R.id.dialog_ok_bt);
		assertEquals("北京市 北京市", text(area, R.id.school_address_path_tv));
		SchoolNameActivity schools = next(SchoolNameActivity.class);
		ListView list = (ListView) schools.findViewById(R.id.mListView);
		assertEquals("北京市海淀区实验小学", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.pinned_section_name)).getText().toString());
	}

	@Test
	public void classPasswordIsCheckedBeforeTheClassIsConfirmed() throws Exception {
		logIn("student2", "654321");
		// The class is set on the server directly, so the service tab then opens the password
		// confirmation screen instead of the joining flow.
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", Token.getInstance().getToken());
		params.put("userId", "1002");
		params.put("schoolId", "2001");
		params.put("year", "2022");
		params.put("classNo", "2");
		TestApp.server.call("updateSchoolClass", params);
		click(serviceTab(), R.id.service_school_layout);
		ConfirmClassActivity confirm = next(ConfirmClassActivity.class);
		type(confirm, R.id.class_pwd_et, "000000");
		// Three passwords in turn: a wrong one, one for a class closed to joining, and the right
		// one, which confirms the class and finishes the screen.
		click(confirm, R.id.class_pwd_submit_tv);
		assertEquals("班级密码错误", text(confirm, R.id.class_pwd_message_tv));
		type(confirm, R.id.class_pwd_et, "53030101");
		click(confirm, R.id.class_pwd_submit_tv);
		assertEquals("此班级被老师禁止加入哦", text(confirm, R.id.class_pwd_message_tv));
		type(confirm, R.id.class_pwd_et, "53020101");
		click(confirm, R.id.class_pwd_submit_tv);
		assertTrue(confirm.isFinishing());
		assertEquals("已认证", text(serviceTab(), R.id.tv_service_class_status));
		// The join state is stored under the user id followed by is_join_class, here 2 for student
		// 1002.
		assertEquals(2, (int) PreferencesUtil.getPreferences("1002is_join_class", 0));
	}

	@Test
	public void serverSettingIsShownAndEditedFromTheServiceTab() throws Exception {
		logIn("student1", "123456");
		// The debug entry's visibility is read when the tab is created, so each flag change is
		// followed by a new tab.
		app.getApplicationInfo().flags &= ~ApplicationInfo.FLAG_DEBUGGABLE;
		assertEquals(View.GONE, serviceTab().findViewById(R.id.service_about_test).getVisibility());
		app.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
		ServiceActivity service = serviceTab();
		assertEquals(View.VISIBLE, service.findViewById(R.id.service_about_test).getVisibility());
		click(service, R.id.service_about_test);
		DebugPanelActivity panel = next(DebugPanelActivity.class);
		String server = TestApp.server.baseUrl();
		assertEquals(server, text(panel, R.id.debug_current_server_tv));
		// An address without a scheme is refused and serverUrl keeps its value.
		type(panel, R.id.debug_server_url_et, "127.0.0.1:9/");
		click(panel, R.id.debug_save_bt);
		assertEquals(server, AppConfig.getInstance().serverUrl);
		type(panel, R.id.debug_server_url_et, "http://127.0.0.1:9");
		click(panel, R.id.debug_save_bt);
		assertEquals("http://127.0.0.1:9/", AppConfig.getInstance().serverUrl);
		assertEquals("http://127.0.0.1:9/file/", AppConfig.imageUrlPrefix);
		click(panel, R.id.debug_reset_bt);
		// Reset puts the default server address back on the panel.
		assertEquals("http://api.service.example/", text(panel, R.id.debug_current_server_tv));
	}

	@Test
	public void helpAboutAndCleanupRunFromTheServiceTab() throws Exception {
		logIn("student1", "123456");
		ServiceActivity service = serviceTab();
		click(service, R.id.service_help_center_layout);
		click(next(HelpActivity.class), R.id.help_question_layout);
		clickRow(next(QuestionActivity.class), R.id.question_listview, 0);
		QuestionDetailActivity detail = next(QuestionDetailActivity.class);
		assertEquals("怎样选择课本?", text(detail, R.id.question_detail_title_tv));

		click(service, R.id.service_about_layout);
		WebActivity about = next(WebActivity.class);
		assertEquals("关于我们", text(about, R.id.titlebar_center_text));
		assertEquals("http://events.app.example/all/app-about.html", shadowOf((android.webkit.WebView) about.findViewById(R.id.web_webview)).getLastLoadedUrl());

		// A file under the home directory, in a folder named for a student's book, gives the
		// cleanup something to delete.
		File book = new File(KutingshuoLibrary.getInstance().getHomeDir(), "curriculum_1001_book_11/unit.zip");
		book.getParentFile().mkdirs();
		assertTrue(book.createNewFile());
		click(service, R.id.service_clean_resource_layout);
		clickDialog(R.id.dialog_ok_bt);
		// The cleanup finishes after the click returns, so the looper is idled up to 20 times
		// until the file is gone.
		for (int i = 0; i < 20 && book.exists(); i++) {
			TestApp.idle();
		}
		assertFalse(book.exists());
	}

}

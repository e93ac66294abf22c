/*
 * Turns every server call of the app into a form POST through the private post() helper and hands
 * it to NetRequest, which later answers through the given callback. Each public method fixes only
 * three things: the endpoint name, whether the loading bar shows, and its name/value pairs. The
 * token and userId are read from Token when a call is made, not when NetLoading is created, so
 * calls made before login carry whatever Token holds then. Password login, other-account login and
 * register wrap their callback in LoginTokenCallback, so later calls carry the token those replies
 * hand out. File downloads take a separate path that adds neither token nor userId.
 */
package com.nordaza.code.net;

import android.content.Context;

import com.android.volley.ext.RequestInfo;
import com.google.gson.Gson;
import com.nordaza.code.debug.AppConfig;
import com.nordaza.code.model.homework.BigQuestion;
import com.nordaza.code.util.CheckUtil;

import java.util.List;

/**
 * One method per server call. Each posts to AppConfig's server address plus the method's name,
 * with form parameters named after the method's arguments, and adds the logged-in user's token
 * and userId. Replies arrive through NetRequest.
 */
public class NetLoading {
	/**
	 * Used as the bar's text for every post(), whether or not that call shows the bar.
	 */
	private static final String LOADING_MSG = "数据加载中……";
	private static NetLoading instance;

	/**
	 * Lazily created and synchronized, so callers on any thread share one instance.
	 */
	public static synchronized NetLoading getInstance() {
		if (instance == null) {
			instance = new NetLoading();
		}
		return instance;
	}

	/**
	 * A token is in use once the server has handed one out at login; from then on a reply with
	 * code 2003 sends the user back to the login screen.
	 */
	public boolean isTokenInUse() {
		// getToken falls back to "" and setToken stores null as "", so this is false both before
		// any login and after the token is cleared.
		return !CheckUtil.isEmpty(Token.getInstance().getToken());
	}

	/**
	 * namesAndValues alternate: name, value, name, value... A null value is sent as "".
	 */
	private void post(Context context, boolean isShowBar, String method, RequestInfo.NetRequestCallback callback, String... namesAndValues) {
		// A new RequestInfo is built for each call, so no settings leak from one request into the
		// next.
		RequestInfo info = new RequestInfo();
		info.context = context;
		info.isShowBar = isShowBar;
		info.showBarMsg = LOADING_MSG;
		info.requestMethod = RequestInfo.POST;
		// Nothing is inserted between the two parts, so the endpoint name is appended directly to
		// serverUrl as AppConfig holds it.
		info.url = AppConfig.getInstance().serverUrl + method;
		// The shared token and userId go in first, so a pair of the same name from namesAndValues
		// is put after them. Methods such as getImproveInfo or joinClass send their userId
		// argument this way.
		info.params.put("token", Token.getInstance().getToken());
		info.params.put("userId", Token.getInstance().getUserId());
		// The loop stops before a name that has no value after it, so ("type", "1", "account")
		// sends only type=1 and drops "account".
		for (int i = 0; i + 1 < namesAndValues.length; i += 2) {
			info.params.put(namesAndValues[i], namesAndValues[i + 1] == null ? "" : namesAndValues[i + 1]);
		}
		info.netRequestCallback = callback;
		// post() returns at once and the reply comes later through the callback set just above.
		NetRequest.getInstance().request(info);
	}

	/**
	 * This bypasses post(): no token, no userId, no loading message. The path and the callback go
	 * straight into a FileLoadInfo.
	 */
	public void downLoadFile(Context context, String url, String savePath, RequestInfo.NetRequestCallback callback) {
		NetRequest.getInstance().downLoadFile(new FileLoadInfo(context, url, savePath, "", callback));
	}

	// account

	public void getUserLogin(Context context, int type, String account, String pwd, RequestInfo.NetRequestCallback callback) {
		// The int type is sent as decimal text, so type 2 becomes type=2. The account and password
		// are posted as given; an empty field is still sent.
		post(context, true, "getUserLogin", new LoginTokenCallback(callback), "type", String.valueOf(type), "account", account, "pwd", pwd);
	}

	public void getUserOtherLogin(Context context, String openId, String nickname, int loginType, RequestInfo.NetRequestCallback callback) {
		// Same token handling as getUserLogin, for a login by openId; loginType is sent as decimal
		// text.
		post(context, true, "getUserOtherLogin", new LoginTokenCallback(callback), "openId", openId, "nickname", nickname, "loginType", String.valueOf(loginType));
	}

	public void getUserRegister(Context context, int accountType, String account, String pwd, String referrer, RequestInfo.NetRequestCallback callback) {
		// Register also wraps its callback, so a successful reply stores the new user's token like
		// a login. A null referrer is sent as an empty field.
		post(context, true, "getUserRegister", new LoginTokenCallback(callback), "accountType", String.valueOf(accountType), "account", account, "pwd", pwd, "referrer", referrer);
	}

	public void getImproveInfo(Context context, String userId, String name, String phone, RequestInfo.NetRequestCallback callback) {
		// Not wrapped in LoginTokenCallback, so even a reply that holds a token leaves the stored
		// one alone.
		post(context, true, "getImproveInfo", callback, "userId", userId, "name", name, "phone", phone);
	}

	public void forgetPassword(Context context, String account, String pwd, RequestInfo.NetRequestCallback callback) {
		// Nothing here checks the new password; checkForgetInfo's answer is what a caller has to
		// act on first.
		post(context, true, "forgetPassword", callback, "account", account, "pwd", pwd);
	}

	/**
	 * Checks account, real name and phone before a forgotten password may be reset: code 1015 they
	 * match, 10002 no such account, 1016 the name or phone differs.
	 */
	public void checkForgetInfo(Context context, String account, String name, String phone, RequestInfo.NetRequestCallback callback) {
		post(context, true, "checkForgetInfo", callback, "account", account, "name", name, "phone", phone);
	}

	public void getUserMsg(Context context, String userId, RequestInfo.NetRequestCallback callback) {
		// No bar, so the call can run behind a screen without blocking it.
		post(context, false, "getUserMsg", callback, "userId", userId);
	}

	public void getSchoolName(Context context, String areaId, String type, RequestInfo.NetRequestCallback callback) {
		post(context, true, "getSchoolName", callback, "areaId", areaId, "type", type);
	}

	public void updateProvinceCityCounty(Context context, String userId, String province, String city, String county, RequestInfo.NetRequestCallback callback) {
		post(context, true, "updateProvinceCityCounty", callback, "userId", userId, "province", province, "city", city, "county", county);
	}

	public void joinClass(Context context, String userId, String classPwd, RequestInfo.NetRequestCallback callback) {
		post(context, true, "joinClass", callback, "userId", userId, "classPwd", classPwd);
	}

	public void getAutoUpdate(Context context, RequestInfo.NetRequestCallback callback) {
		// No pairs of its own: only the shared token and userId go with this call.
		post(context, false, "getAutoUpdate", callback);
	}

	public void getUploadToken(Context context, String fileName, RequestInfo.NetRequestCallback callback) {
		// fileName is the only value of its own; the reply goes to the callback unread.
		post(context, false, "getUploadToken", callback, "fileName", fileName);
	}

	// textbooks and study

	public void getNewStudyBook(Context context, RequestInfo.NetRequestCallback callback) {
		post(context, true, "getNewStudyBook", callback);
	}

	public void getBookList(Context context, RequestInfo.NetRequestCallback callback) {
		post(context, true, "getBookList", callback);
	}

	public void studyChooseBook(Context context, String bookId, RequestInfo.NetRequestCallback callback) {
		post(context, true, "studyChooseBook", callback, "bookId", bookId);
	}

	public void getUnitList(Context context, String bookId, RequestInfo.NetRequestCallback callback) {
		post(context, false, "getUnitList", callback, "bookId", bookId);
	}

	/**
	 * The sentence records (scores, listen and record counts) as one JSON array in "list".
	 */
	public void uploadSentenceScore(Context context, String list, RequestInfo.NetRequestCallback callback) {
		// list is sent as given, already turned into JSON by the caller (StudyRecordUpload builds
		// it from database rows).
		post(context, false, "uploadSentenceScore", callback, "list", list);
	}

	public void getZipDownloadUrl(Context context, int model, String unitId, String type, RequestInfo.NetRequestCallback callback) {
		// model is an int and is sent as decimal text; unitId and type are strings and go as
		// given.
		post(context, true, "getZipDownloadUrl", callback, "model", String.valueOf(model), "unitId", unitId, "type", type);
	}

	public void getZipDownloadUrlRead(Context context, String userId, String bookId, String type, RequestInfo.NetRequestCallback callback) {
		// The userId argument is sent after the shared one, under the same name.
		post(context, true, "getZipDownloadUrlRead", callback, "userId", userId, "bookId", bookId, "type", type);
	}

	public void getZipDownloadUrlMusic(Context context, String appId, String bookId, String type, RequestInfo.NetRequestCallback callback) {
		post(context, true, "getZipDownloadUrlMusic", callback, "appId", appId, "bookId", bookId, "type", type);
	}

	public void getBannerData(Context context, RequestInfo.NetRequestCallback callback) {
		post(context, false, "getBannerData", callback);
	}

	public void queryCount(Context context, int bookId, RequestInfo.NetRequestCallback callback) {
		// Takes bookId as an int, unlike readCount's string, and sends it as decimal text.
		post(context, false, "queryCount", callback, "bookId", String.valueOf(bookId));
	}

	public void readCount(Context context, String bookId, RequestInfo.NetRequestCallback callback) {
		post(context, false, "readCount", callback, "bookId", bookId);
	}

	public void getNewReportData(Context context, boolean isShowBar, RequestInfo.NetRequestCallback callback) {
		// The caller decides on the bar; the calls below that take isShowBar pass it through the
		// same way.
		post(context, isShowBar, "getNewReportData", callback);
	}

	// picture books

	public void getNewReadBookStoreData(Context context, boolean isShowBar, RequestInfo.NetRequestCallback callback) {
		post(context, isShowBar, "getNewReadBookStoreData", callback);
	}

	public void getNewReadBookSelfData(Context context, boolean isShowBar, RequestInfo.NetRequestCallback callback) {
		post(context, isShowBar, "getNewReadBookSelfData", callback);
	}

	public void getNewReadHotRead(Context context, boolean isShowBar, RequestInfo.NetRequestCallback callback) {
		post(context, isShowBar, "getNewReadHotRead", callback);
	}

	public void getNewReadBookDetail(Context context, boolean isShowBar, String bookId, RequestInfo.NetRequestCallback callback) {
		post(context, isShowBar, "getNewReadBookDetail", callback, "bookId", bookId);
	}

	public void getNewReadLevelDetail(Context context, boolean isShowBar, String levelCode, String curriculumId, RequestInfo.NetRequestCallback callback) {
		post(context, isShowBar, "getNewReadLevelDetail", callback, "levelCode", levelCode, "curriculumId", curriculumId);
	}

	public void ReadRelateList(Context context, String bookId, RequestInfo.NetRequestCallback callback) {
		// Sent without a bar, so it can fill a related list behind an open book page.
		post(context, false, "ReadRelateList", callback, "bookId", bookId);
	}

	public void addShareRecord(Context context, String type, String relateId, RequestInfo.NetRequestCallback callback) {
		// type and relateId are forwarded as given; a null one becomes an empty field.
		post(context, false, "addShareRecord", callback, "type", type, "relateId", relateId);
	}

	public void getReadbookShareData(Context context, String bookId, RequestInfo.NetRequestCallback callback) {
		post(context, false, "getReadbookShareData", callback, "bookId", bookId);
	}

	// payment

	public void getPayData(Context context, String bookId, RequestInfo.NetRequestCallback callback) {
		// Shows the bar because the reply is awaited before payment can go on.
		post(context, true, "getPayData", callback, "bookId", bookId);
	}

	public void getwxpaypayseq(Context context, String id, String third, RequestInfo.NetRequestCallback callback) {
		// id and third are forwarded unchanged; no check or conversion happens here.
		post(context, true, "getwxpaypayseq", callback, "id", id, "third", third);
	}

	// homework

	public void HomeWorkBook(Context context, RequestInfo.NetRequestCallback callback) {
		// Sent with no bar and with nothing but the shared token and userId.
		post(context, false, "HomeWorkBook", callback);
	}

	public void HomeWorkBookList(Context context, String bookId, RequestInfo.NetRequestCallback callback) {
		post(context, false, "HomeWorkBookList", callback, "bookId", bookId);
	}

	public void HomeWorkChooseBook(Context context, String bookId, RequestInfo.NetRequestCallback callback) {
		// Shows the bar, unlike HomeWorkBook and HomeWorkBookList, which load quietly.
		post(context, true, "HomeWorkChooseBook", callback, "bookId", bookId);
	}

	public void getNewHomeWorkList(Context context, boolean isShowBar, RequestInfo.NetRequestCallback callback) {
		post(context, isShowBar, "getNewHomeWorkList", callback);
	}

	public void getHomeWorkQuestionList(Context context, boolean isShowBar, boolean done, String taskId, String studentId, RequestInfo.NetRequestCallback callback) {
		// The boolean done becomes "1" for true and "0" for false, so done=true with taskId "7"
		// posts done=1&taskId=7.
		post(context, isShowBar, "getHomeWorkQuestionList", callback, "done", done ? "1" : "0", "taskId", taskId, "studentId", studentId);
	}

	/**
	 * The answered questions travel as one JSON array in the form parameter "list".
	 */
	public void putHomeWorkQuestionList(Context context, List<BigQuestion> list, RequestInfo.NetRequestCallback callback) {
		// A new Gson serialises the whole list on each call. An empty list goes as "[]" and a null
		// list as "null", and the server gets either one.
		post(context, true, "putHomeWorkQuestionList", callback, "list", new Gson().toJson(list));
	}

	// personal centre and school

	public void updateNickname(Context context, String userId, String nickname, RequestInfo.NetRequestCallback callback) {
		// nickname is posted as typed; nothing is trimmed or checked here.
		post(context, true, "updateNickname", callback, "userId", userId, "nickname", nickname);
	}

	public void updateMobile(Context context, String userId, String oldMobile, String newMobile, RequestInfo.NetRequestCallback callback) {
		// Both numbers are posted; any check that the old number matches is left to the server's
		// reply.
		post(context, true, "updateMobile", callback, "userId", userId, "oldMobile", oldMobile, "newMobile", newMobile);
	}

	public void updatePassword(Context context, String userId, String oldPwd, String newPwd, RequestInfo.NetRequestCallback callback) {
		// Both passwords travel as plain form fields, with nothing hashed or encoded here.
		post(context, true, "updatePassword", callback, "userId", userId, "oldPwd", oldPwd, "newPwd", newPwd);
	}

	/**
	 * The study records uploaded under fileKey (see QiNiuUtil) become the user's on the server.
	 */
	public void submitStudyRecord(Context context, String fileKey, RequestInfo.NetRequestCallback callback) {
		post(context, false, "submitStudyRecord", callback, "fileKey", fileKey);
	}

	/**
	 * The provinces for parentId "0", else the cities or counties of the area parentId.
	 */
	public void getCityList(Context context, String parentId, RequestInfo.NetRequestCallback callback) {
		post(context, true, "getCityList", callback, "parentId", parentId);
	}

	/**
	 * The user's school ("noid" for one not listed), entry year and class number, before the
	 * class password confirms the class.
	 */
	public void updateSchoolClass(Context context, String userId, String schoolId, String year, String classNo, RequestInfo.NetRequestCallback callback) {
		post(context, true, "updateSchoolClass", callback, "userId", userId, "schoolId", schoolId, "year", year, "classNo", classNo);
	}
}

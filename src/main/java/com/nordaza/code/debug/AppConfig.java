/*
 * Keeps the server base URLs and the logged-in user's ids in static fields, plus serverUrl on a
 * lazily created singleton. init rebuilds all of them from the preferences, and getInstance calls
 * init every time, so callers of getInstance see current values. Code that reads the static fields
 * directly sees whatever the last init or prepare call wrote. prepare refreshes only the ids.
 */
package com.nordaza.code.debug;

import com.nordaza.code.base.AppConstants;
import com.nordaza.code.util.CheckUtil;
import com.nordaza.code.util.PreferencesUtil;

/**
 * The server the app talks to and the ids that name the local download folders.
 * The server address is AppConstants.API_URL (files at FILE_URL) unless the preference
 * SERVER_URL_KEY holds another base URL (saved by tests, the start command or the debug panel);
 * then files and images are served under that server's "file/". init() re-reads it.
 */
public class AppConfig {

	public static final String SERVER_URL_KEY = "debug_server_url";

	private static AppConfig instance;

	/** API base URL, ends with "/" */
	public String serverUrl = AppConstants.API_URL;
	/** file base URL, no trailing "/" */
	public static String fileUrl = AppConstants.FILE_URL;
	/** prefix for image paths the server sends, ends with "/" */
	public static String imageUrlPrefix = AppConstants.FILE_URL + "/";

	/**
	 * The logged-in user's id (prefs USER_ID_LOGIN). curriculumId names the local folders of
	 * downloaded units ("curriculum_<curriculumId>_book_.._unit_..") and holds the same id.
	 */
	public static String userId = "";
	public static String curriculumId = "";
	/** prefs USER_APPLICATION_ID_LOGIN, sent with payment requests */
	public static String applicationId = "";
	/** the channel last passed to track() */
	public static String channel = "";

	/**
	 * Every call re-reads the settings (init), so a changed preference or login shows at once.
	 */
	public static synchronized AppConfig getInstance() {
		init();
		return instance;
	}

	/**
	 * Re-reads the server preference and the user ids.
	 */
	public static synchronized void init() {
		if (instance == null) {
			instance = new AppConfig();
		}
		// An empty preference, including one reset by the debug panel, falls back to the built-in
		// URLs.
		String url = PreferencesUtil.getPreferences(SERVER_URL_KEY, "");
		if (CheckUtil.isEmpty(url)) {
			instance.serverUrl = AppConstants.API_URL;
			fileUrl = AppConstants.FILE_URL;
		} else {
			// A saved base without a trailing "/" gets one. fileUrl is then that base plus "file",
			// and imageUrlPrefix is the same plus "file/".
			instance.serverUrl = url.endsWith("/") ? url : url + "/";
			fileUrl = instance.serverUrl + "file";
		}
		imageUrlPrefix = fileUrl + "/";
		prepare();
	}

	/**
	 * Re-reads the logged-in user's ids from the preferences.
	 */
	public static void prepare() {
		userId = PreferencesUtil.getPreferences(AppConstants.USER_ID_KEY, "");
		// curriculumId is a copy of userId, so both change together on every prepare.
		curriculumId = userId;
		applicationId = PreferencesUtil.getPreferences(AppConstants.APPLICATION_ID_KEY, "");
	}

	public static void track(String channelId) {
		channel = channelId;
	}
}

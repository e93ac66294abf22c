/*
 * Keeps the user model in memory and the token in preferences. NetLoading reads both for each
 * request, LoginTokenCallback feeds keepToken, and appendParams builds the web and share links
 * that carry the same ids. Only the token outlives the process; userMsgModel is whatever other
 * code last put into the public field.
 */
package com.nordaza.code.net;

import com.nordaza.code.base.AppConstants;
import com.nordaza.code.base.BaseModel;
import com.nordaza.code.model.UserMsgModel;
import com.nordaza.code.util.CheckUtil;
import com.nordaza.code.util.ModelParser;
import com.nordaza.code.util.PreferencesUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * The logged-in user and the server token that goes with every request. The token is kept in the
 * preferences, so clearing them logs the user out of the server as well.
 */
public class Token {
	private static Token instance;
	public UserMsgModel userMsgModel;

	private Token() {
		// The field is public and starts as a fresh model, so other code fills or replaces it;
		// getUserId reads whatever it holds at that moment.
		userMsgModel = new UserMsgModel(true);
	}

	public static synchronized Token getInstance() {
		if (instance == null) {
			instance = new Token();
		}
		return instance;
	}

	public String getToken() {
		return PreferencesUtil.getPreferences(AppConstants.USER_TOKEN_KEY, "");
	}

	public void setToken(String token) {
		// null and empty both end up stored as "", so getToken returns "" rather than null for a
		// missing token.
		PreferencesUtil.putPreferences(AppConstants.USER_TOKEN_KEY, CheckUtil.isEmpty(token) ? "" : token);
	}

	public String getUserId() {
		// Gives "" when CheckUtil finds no model; otherwise the model's id is returned as it is.
		return CheckUtil.isEmpty(userMsgModel) ? "" : userMsgModel.id;
	}

	/**
	 * Keeps the token a login or register reply carries in data.token; any other reply leaves the
	 * stored one alone.
	 */
	void keepToken(String body) {
		LoginReply reply = ModelParser.parseModel(body, LoginReply.class);
		// Each check guards the next one. A body that does not parse, a failing code, a missing
		// data object or an empty token all keep the old token, so a failed login does not log the
		// user out.
		if (!CheckUtil.isEmpty(reply) && reply.CheckCode() && !CheckUtil.isEmpty(reply.data) && !CheckUtil.isEmpty(reply.data.token)) {
			setToken(reply.data.token);
		}
	}

	/**
	 * A page opened from inside the app's web view learns who is reading.
	 */
	public String getWebPubInfo(String url) {
		// Empty values are skipped, so before login neither userId nor token is added to the url.
		return appendParams(url, "userId", getUserId(), "token", getToken());
	}

	public String setBannerOrShareInfo(String url, int type, String bookId, String activityId) {
		// type is always present as text, while empty bookId or activityId are left out of the
		// link.
		return appendParams(url, "userId", getUserId(), "type", String.valueOf(type), "bookId", bookId, "activityId", activityId);
	}

	public String addShareInfo(int type, String url, int shareType, String bookId, String shareId, String extra) {
		return appendParams(url, "userId", getUserId(), "type", String.valueOf(type), "shareType", String.valueOf(shareType),
				"bookId", bookId, "shareId", shareId, "extra", extra);
	}

	/**
	 * Appends name=value pairs, URL-encoded, after "?" or "&" as the url needs. Empty values are
	 * left out.
	 */
	static String appendParams(String url, String... namesAndValues) {
		if (CheckUtil.isEmpty(url)) {
			return url;
		}
		StringBuilder builder = new StringBuilder(url);
		// Chosen once from the incoming url: '&' if it already has a query, otherwise '?'.
		char separator = url.indexOf('?') >= 0 ? '&' : '?';
		for (int i = 0; i + 1 < namesAndValues.length; i += 2) {
			if (CheckUtil.isEmpty(namesAndValues[i + 1])) {
				continue;
			}
			// A url that already ends in '?' or '&' gets no second separator: "a?" becomes
			// "a?userId=5", while "a" also becomes "a?userId=5".
			if (builder.charAt(builder.length() - 1) != '?' && builder.charAt(builder.length() - 1) != '&') {
				builder.append(separator);
			}
			// From the first added pair on, every later one is joined with '&'.
			separator = '&';
			builder.append(namesAndValues[i]).append('=').append(encode(namesAndValues[i + 1]));
		}
		return builder.toString();
	}

	private static String encode(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}

	/**
	 * Only the code checked by CheckCode and data.token are read from a login reply; other fields
	 * in the body are ignored.
	 */
	static class LoginReply extends BaseModel {
		LoginData data;
	}

	static class LoginData {
		String token = "";
	}
}

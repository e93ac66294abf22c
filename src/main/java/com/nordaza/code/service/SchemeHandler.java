/*
 * parse fills one map per instance and getParam reads it; handleUrl runs parse and then getParam
 * on share links. Each parse replaces the previous values, so after a second parse the values read
 * belong to the newer link.
 */
package com.nordaza.code.service;

import android.app.Activity;
import android.content.Intent;

import com.nordaza.code.activity.service.WebActivity;
import com.nordaza.code.util.CheckUtil;
import com.nordaza.code.util.Log;

import java.net.URLDecoder;
import java.util.HashMap;

/**
 * Reads the query parameters of a link ("...?trade_no=1&url=..."), and opens the page a
 * "sharekutingshuo://" link names in its url parameter.
 */
public class SchemeHandler {

	public static final String SHARE_SCHEME = "sharekutingshuo://";

	private final HashMap<String, String> params = new HashMap<String, String>();

	/**
	 * Replaces the parameters with those of url. A repeated name keeps its last value; values are
	 * URL-decoded.
	 */
	public void parse(String url) {
		params.clear();
		if (CheckUtil.isEmpty(url) || url.indexOf('?') < 0) {
			return;
		}
		// Everything after the first '?'; a second '?' stays in the query.
		String query = url.substring(url.indexOf('?') + 1);
		if (query.indexOf('#') >= 0) {
			// The fragment is dropped, so "a?x=1#top" gives x = "1".
			query = query.substring(0, query.indexOf('#'));
		}
		for (String pair : query.split("&")) {
			int eq = pair.indexOf('=');
			// Skips pairs with no '=' or an empty name: "x&=1&a=" keeps only a, with value "".
			if (eq <= 0) {
				continue;
			}
			// Split on the raw '&' before decoding, so an encoded %26 survives in a value, while
			// an unencoded '&' in a nested url cuts that value short.
			params.put(pair.substring(0, eq), decode(pair.substring(eq + 1)));
		}
	}

	/**
	 * The value parsed for name, or "" when the link had none.
	 */
	public String getParam(String name) {
		String value = params.get(name);
		return value == null ? "" : value;
	}

	/**
	 * Returns true when url is a share-scheme link, which nothing else can open: its url parameter,
	 * if any, opens in the web screen with its title and img parameters.
	 */
	public boolean handleUrl(Activity activity, String url) {
		// The scheme may appear anywhere in url, not only at its start.
		if (CheckUtil.isEmpty(url) || url.indexOf(SHARE_SCHEME) < 0) {
			return false;
		}
		parse(url);
		String page = getParam("url");
		// Only an http or https page opens. Anything else is just logged, but the method still
		// returns true and the link counts as handled.
		if (page.startsWith("http://") || page.startsWith("https://")) {
			Intent intent = new Intent(activity, WebActivity.class);
			intent.putExtra("title", getParam("title"));
			intent.putExtra("web_share", true);
			intent.putExtra("web_url", page);
			intent.putExtra("web_img", getParam("img"));
			activity.startActivity(intent);
		} else {
			Log.d("SchemeHandler", "nothing to open in " + url);
		}
		return true;
	}

	private static String decode(String value) {
		try {
			return URLDecoder.decode(value, "UTF-8");
		} catch (Exception e) {
			// URLDecoder throws on a malformed escape such as "%zz"; the raw text is kept instead.
			return value;
		}
	}
}

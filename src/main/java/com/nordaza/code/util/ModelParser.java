/*
 * Turns server JSON text into model objects with Gson, logging the failure and returning null when
 * parsing fails.
 */
package com.nordaza.code.util;

import com.google.gson.Gson;

public class ModelParser {

	/**
	 * Gson objects can be shared across threads, so one instance serves every call.
	 */
	private static final Gson GSON = new Gson();

	/**
	 * Parses a JSON reply into the model; null when the text is empty or not valid JSON for it.
	 */
	public static <T> T parseModel(String json, Class<T> cls) {
		if (CheckUtil.isEmpty(json)) {
			return null;
		}
		try {
			return GSON.fromJson(json, cls);
		} catch (Exception e) {
			Log.d("ModelParser", cls.getSimpleName() + ": " + e.getMessage());
			return null;
		}
	}
}

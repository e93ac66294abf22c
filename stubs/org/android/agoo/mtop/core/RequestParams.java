// Stand-in for Umeng push's agoo org.android.agoo.mtop.core.RequestParams (the form of one gateway call).
package org.android.agoo.mtop.core;

import java.util.LinkedHashMap;
import java.util.Map;

public class RequestParams {
	private final Map<String, String> params = new LinkedHashMap<String, String>();

	public void put(String key, String value) {
		params.put(key, value);
	}
}

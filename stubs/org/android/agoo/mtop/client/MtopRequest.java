// Stand-in for Umeng push's agoo org.android.agoo.mtop.client.MtopRequest.
package org.android.agoo.mtop.client;

import java.util.LinkedHashMap;
import java.util.Map;

public class MtopRequest {
	public String api;
	public String v;
	public final Map<String, String> params = new LinkedHashMap<String, String>();
	String appKey;
	String appSecret;
}

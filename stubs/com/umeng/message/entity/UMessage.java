// Stand-in for Umeng push com.umeng.message.entity.UMessage (one push message).
package com.umeng.message.entity;

import java.util.HashMap;
import java.util.Map;

public class UMessage {
	public static final String DISPLAY_TYPE_CUSTOM = "custom";
	public static final String AFTER_OPEN_CUSTOM = "go_custom";

	public String display_type;
	public String title;
	public String text;
	public String custom;
	public String after_open;
	public Map<String, String> extra = new HashMap<String, String>();
}

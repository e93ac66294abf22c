/*
 * One class serves as the reply envelope, its data object and each countAll entry, so the nested
 * JSON parses with a single type; sum is kept as a string defaulting to "0" and callers parse it
 * themselves.
 */
package com.nordaza.code.model;

import com.nordaza.code.base.BaseModel;

import java.util.List;

/**
 * Reply of queryCount: data.countAll holds one sum per type ("1" 课本, "2" 练习, "3" 早晚听).
 */
public class CountUpModel extends BaseModel {
	public CountUpModel data = null;
	public List<CountUpModel> countAll = null;
	public String type = "";
	public String sum = "0";

	public CountUpModel() {
	}

	public String getType() {
		return type;
	}

	public String getSum() {
		return sum;
	}

	/**
	 * Reply of readCount: data.countAll is the number of readers.
	 */
	public static class CountUpModelChild extends BaseModel {
		/**
		 * Here countAll is a single string count, unlike the outer class's list, which is why this
		 * reply needs its own type.
		 */
		public CountUpModelChild data = null;
		public String countAll = "0";

		public CountUpModelChild() {
		}
	}
}

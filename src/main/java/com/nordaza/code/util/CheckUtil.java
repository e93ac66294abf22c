/*
 * Answers the one emptiness question the other utilities share; FileUtils, ModelParser and
 * ToastUtil use it to guard against null or empty input before they act.
 */
package com.nordaza.code.util;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;

public class CheckUtil {

	/**
	 * True for null, an empty CharSequence, collection or map, and an array of length 0.
	 * Any other object (numbers included) counts as not empty.
	 */
	public static boolean isEmpty(Object obj) {
		if (obj == null) {
			return true;
		}
		if (obj instanceof CharSequence) {
			return ((CharSequence) obj).length() == 0;
		}
		if (obj instanceof Collection) {
			return ((Collection<?>) obj).isEmpty();
		}
		if (obj instanceof Map) {
			return ((Map<?, ?>) obj).isEmpty();
		}
		// java.lang.reflect.Array reads the length of any array, so primitive arrays such as int[]
		// are covered, which a cast to Object[] would miss.
		if (obj.getClass().isArray()) {
			return Array.getLength(obj) == 0;
		}
		return false;
	}
}

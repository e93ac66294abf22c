/*
 * Turns resource names into ids through Library.resources and Library.packageName.
 */
package com.nordaza.code.util;

import com.nordaza.code.base.Library;

/**
 * Resource ids looked up by name in the app package; 0 when there is no such resource.
 */
public class ParcelUtil {

	public static int getLayoutId(String name) {
		return getIdentifier(name, "layout");
	}

	public static int getItemId(String name) {
		return getIdentifier(name, "id");
	}

	private static int getIdentifier(String name, String type) {
		// Before Library.resources is set this gives 0, the same value getIdentifier returns for
		// an unknown name, so callers have only one value to check.
		if (Library.resources == null) {
			return 0;
		}
		return Library.resources.getIdentifier(name, type, Library.packageName);
	}
}

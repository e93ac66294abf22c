/*
 * Holds one app-wide switch; parsing "true" makes enabled always true.
 */
package com.nordaza.code.base;

public final class FeatureFlags {
	
	public static final boolean enabled =  Boolean.parseBoolean("true");
}

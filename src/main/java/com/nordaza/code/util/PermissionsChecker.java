package com.nordaza.code.util;

/**
 * Held by BaseSplashActivity (its permissionsChecker field); no caller uses a member yet.
 */
public class PermissionsChecker {
}

/*
 * Constants for third-party set-up: a payment channel and path with their app id, the Umeng push
 * key and secret, and a separate pay app id.
 */
package com.nordaza.code.base;

public class ThirdPartyKeys {
	/**
	 * 微信支付初始化
	 */
	public static final String WX_PAY_CHANNEL = "512";
	public static final String WX_PAY_PATH = "wxpaykuaile/index";//路径
	public static final String WX_APP_ID = "YOUR_WECHAT_APP_ID";//微信支付appId
	/**
	 * 友盟推送参数
	 */
	public static final String UMENG_APP_KEY = "YOUR_UMENG_APP_KEY";
	public static final String UMENG_APP_SECRET = "YOUR_UMENG_APP_SECRET";

	/**
	 * pay
	 */
	public static final String PAY_APP_ID = "YOUR_PAY_APP_ID";
}

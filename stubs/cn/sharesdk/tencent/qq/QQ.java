// Stand-in for ShareSDK 2.x cn.sharesdk.tencent.qq.QQ.
package cn.sharesdk.tencent.qq;

import android.content.Context;

import cn.sharesdk.framework.Platform;

public class QQ extends Platform {
	public static final String NAME = "QQ";

	/**
	 * Sign-in here always succeeds without QQ, unlike ShareSDK, which goes through QQ's login.
	 */
	public QQ(Context context) {
		super(context, NAME);
	}
}

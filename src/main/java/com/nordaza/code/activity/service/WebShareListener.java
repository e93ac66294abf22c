/*
 * Reports a web page share's outcome with a toast: success and failure each say so, and a cancel
 * stays silent.
 */
package com.nordaza.code.activity.service;

import com.nordaza.code.activity.shareandlogin.ShareManager;
import com.nordaza.code.util.ToastUtil;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;

class WebShareListener implements ShareManager.ShareActionListener {

	@Override
	public void onCancel(Platform platform, int action) {
	}

	@Override
	public void onError(Platform platform, int action, Throwable throwable) {
		ToastUtil.toast("分享失败");
	}

	@Override
	public void onComplete(Platform platform, HashMap<String, Object> hashMap) {
		ToastUtil.toast("分享成功");
	}
}

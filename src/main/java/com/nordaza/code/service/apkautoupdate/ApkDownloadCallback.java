/*
 * Made by ApkInstaller.startDownload with the same savePath given to the download, so install
 * looks at the file that download wrote.
 */
package com.nordaza.code.service.apkautoupdate;

import android.content.Context;

import com.android.volley.ext.RequestInfo;
import com.nordaza.code.util.ToastUtil;

import org.apache.http.HttpStatus;

/**
 * Offers the installer once the APK is saved; any other code means the download failed.
 */
class ApkDownloadCallback extends RequestInfo.NetRequestCallback {
	final Context context;
	final String savePath;

	ApkDownloadCallback(Context context, String savePath) {
		this.context = context;
		this.savePath = savePath;
	}

	@Override
	public void requestSuccess(Exception e, int code, String msg, boolean isCacheData) {
		// A 200 still goes through install's own check that the file exists; any other code only
		// shows the toast.
		if (code == HttpStatus.SC_OK) {
			ApkInstaller.install(context, savePath);
		} else {
			ToastUtil.toast("新版本下载失败");
		}
	}
}

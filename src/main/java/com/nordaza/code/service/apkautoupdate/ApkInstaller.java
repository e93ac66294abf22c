/*
 * startDownload turns the version's path into a full URL, removes any old APK and starts the
 * download with an ApkDownloadCallback. That callback calls install once the file is saved.
 * install chooses a content or file Uri depending on the Android version and falls back to a toast
 * showing the path if no installer can be opened.
 */
package com.nordaza.code.service.apkautoupdate;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import com.nordaza.code.base.KutingshuoLibrary;
import com.nordaza.code.debug.AppConfig;
import com.nordaza.code.net.NetLoading;
import com.nordaza.code.util.Log;
import com.nordaza.code.util.ToastUtil;

import java.io.File;

/**
 * Downloads a new version of the app with NetLoading.downLoadFile (which shows its percent
 * dialog over an Activity) and then opens the system installer on it.
 */
public class ApkInstaller {

	static final String APK_NAME = "update.apk";
	/** Declared in the manifest as a FileProvider covering res/xml/apk_install_paths.xml. */
	static final String PROVIDER_SUFFIX = ".apkprovider";

	/**
	 * url is the version's path: a full http(s) URL, or a path under the server's file/ folder.
	 */
	public static void startDownload(Context context, String url) {
		String fileUrl = url;
		if (!url.startsWith("http://") && !url.startsWith("https://")) {
			// A leading slash is dropped so the result has no doubled slash: "/apk/a.apk" becomes
			// serverUrl + "file/apk/a.apk".
			fileUrl = AppConfig.getInstance().serverUrl + "file/" + (url.startsWith("/") ? url.substring(1) : url);
		}
		String savePath = KutingshuoLibrary.getInstance().getDownloadPath() + APK_NAME;
		// Removes any earlier update.apk first, so an older download is never offered in place of
		// this one.
		new File(savePath).delete();
		ToastUtil.toast("开始下载新版本");
		NetLoading.getInstance().downLoadFile(context, fileUrl, savePath, new ApkDownloadCallback(context, savePath));
	}

	static void install(Context context, String savePath) {
		File apk = new File(savePath);
		// A missing file is treated as a failed download.
		if (!apk.isFile()) {
			ToastUtil.toast("新版本下载失败");
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// NEW_TASK lets this start from a context that may not be an Activity; the read grant lets
		// the installer open the content Uri.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
		try {
			Uri uri;
			// From Android 7 a file:// Uri may not leave the app, so the file goes through the provider.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				// The authority is the package name plus the suffix, and it has to match the
				// provider declared in the manifest.
				uri = FileProvider.getUriForFile(context, context.getPackageName() + PROVIDER_SUFFIX, apk);
			} else {
				uri = Uri.fromFile(apk);
			}
			intent.setDataAndType(uri, "application/vnd.android.package-archive");
			context.startActivity(intent);
		} catch (Exception e) {
			Log.e("ApkInstaller", "cannot open the installer: " + e);
			// If no installer opens, the user is at least told where the APK was saved.
			ToastUtil.toast("新版本已下载到" + savePath);
		}
	}
}

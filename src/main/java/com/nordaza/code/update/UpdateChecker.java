/*
 * Lazily created singleton that starts the update check. It shares versionName and downloadUrl
 * with UpdateCheckCallback and UpdateDialogListener.
 */
package com.nordaza.code.update;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.nordaza.code.base.BaseActivity;
import com.nordaza.code.net.NetLoading;

public class UpdateChecker {
	private static UpdateChecker instance = null;

	public static UpdateChecker getInstance() {
		if (instance == null) {
			instance = new UpdateChecker();
		}
		return instance;
	}

	String versionName = "";
	String downloadUrl = "";

	/**
	 * If the package lookup fails, versionName keeps its previous value, initially "". Without
	 * network no request is made.
	 */
	public void checkUpdate(final Context context) {
		try {
			PackageManager manager = context.getPackageManager();
			PackageInfo info = manager.getPackageInfo(context.getPackageName(),
					0);
			versionName = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		if (!BaseActivity.isNetworkAvailable(context))
			return;

		NetLoading.getInstance().getAutoUpdate(context,
				new UpdateCheckCallback(this, context));
	}

}

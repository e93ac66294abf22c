/*
 * Rebuilds the library home directory by deleting it with its contents, recreating it and copying
 * the asset models in, then sends message 1 to the ServiceActivity.
 */
package com.nordaza.code.activity;

import com.nordaza.code.base.KutingshuoLibrary;
import com.nordaza.code.util.FileUtils;

import java.io.File;

class CopyModelsTask implements Runnable{
	final ServiceActivity activity;
	CopyModelsTask(ServiceActivity activity) {
		this.activity = activity;
	}
	@Override
	public void run() {
		FileUtils.deleteQuietlyFils(new File(KutingshuoLibrary.getInstance().getHomeDir()));
		FileUtils.mkHomeDir(KutingshuoLibrary.getInstance().getHomeDir());
		//复制assets模型
		FileUtils.copyAssetsModels();
		activity.sendMessage(1);
		
	}
	
}

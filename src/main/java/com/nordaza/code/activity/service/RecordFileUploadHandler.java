/*
 * Middle step of the record upload, called when the file store finishes. On success it moves on to
 * submitStudyRecord; anything else ends the chain with status 1.
 */
package com.nordaza.code.activity.service;

import android.content.Context;

import com.nordaza.code.net.NetLoading;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;

import org.json.JSONObject;

/**
 * Once the record file is stored, tells the server whose records it holds.
 */
class RecordFileUploadHandler implements UpCompletionHandler {
	final Context context;

	RecordFileUploadHandler(Context context) {
		this.context = context;
	}

	@Override
	public void complete(String key, ResponseInfo info, JSONObject response) {
		if (info != null && info.isOK()) {
			// The key passed on is the one the uploader built, for example record/42_1234.json.
			NetLoading.getInstance().submitStudyRecord(context, key, new RecordFileSubmitCallback(context));
		} else {
			// A null info counts as a failure here too.
			RecordFileUploader.sendResult(context, 1);
		}
	}
}

/*
 * Last step of the record upload: it reads the server's reply to submitStudyRecord and broadcasts
 * the final status.
 */
package com.nordaza.code.activity.service;

import android.content.Context;

import com.android.volley.ext.RequestInfo;
import com.nordaza.code.base.BaseModel;
import com.nordaza.code.util.CheckUtil;
import com.nordaza.code.util.ModelParser;

import org.apache.http.HttpStatus;

class RecordFileSubmitCallback extends RequestInfo.NetRequestCallback {
	final Context context;

	RecordFileSubmitCallback(Context context) {
		this.context = context;
	}

	@Override
	public void requestSuccess(Exception error, int statusCode, String response, boolean other) {
		// Only an HTTP 200 body is parsed. Any other status leaves reply null, which counts as
		// failure.
		BaseModel reply = statusCode == HttpStatus.SC_OK ? ModelParser.parseModel(response, BaseModel.class) : null;
		// Status 0 needs a non-empty reply whose CheckCode passes. Anything else, including a
		// parse that yields nothing, sends 1.
		RecordFileUploader.sendResult(context, !CheckUtil.isEmpty(reply) && reply.CheckCode() ? 0 : 1);
	}
}

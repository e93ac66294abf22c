/*
 * Runs the first step of the record upload and owns the result broadcast that every step uses.
 * upload builds the file, then hands off to QiNiuUtil; RecordFileUploadHandler and
 * RecordFileSubmitCallback carry the chain on, and every failure path ends in sendResult. Callers
 * get the outcome only through the broadcast, never as a return value.
 */
package com.nordaza.code.activity.service;

import android.content.Context;
import android.content.Intent;

import com.android.volley.db.sqlite.Selector;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.nordaza.code.base.KutingshuoLibrary;
import com.nordaza.code.model.BookDB.NewCourseModel;
import com.nordaza.code.net.QiNiuUtil;
import com.nordaza.code.util.CheckUtil;
import com.nordaza.code.util.PreferencesUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

/**
 * The personal centre's "上传学习记录": all the logged-in user's sentence records (NewCourseModel:
 * scores, listen and record counts), whether ServiceKTS has reported them or not, go to the server
 * as a file: written as JSON to "record/USER_TIME.json" under the file root, uploaded through
 * QiNiuUtil, and handed to the user with submitStudyRecord. The outcome goes out as the broadcast
 * ACTION_UPLOAD_RESULT with the int extra STUDY_BOOK_SCORE_UPDATE_STATUS: 0 sent, 1 failed.
 */
public class RecordFileUploader {
	public static final String ACTION_UPLOAD_RESULT = "com.nordaza.code.action.STUDY_BOOK_SCORE_UPDATE";
	public static final String EXTRA_STATUS = "STUDY_BOOK_SCORE_UPDATE_STATUS";

	private RecordFileUploader() {
	}

	public static void upload(Context context) {
		// The application context is carried through the callbacks, so they do not keep the
		// calling activity alive.
		Context app = context.getApplicationContext();
		String userId = PreferencesUtil.getPreferences("USER_ID_LOGIN", "");
		// With no logged-in user there is no query and no file, and status 1 is sent at once.
		if (CheckUtil.isEmpty(userId)) {
			sendResult(app, 1);
			return;
		}
		// For user 42 at millisecond 1234 this gives record/42_1234.json. The time part gives each
		// upload a new name.
		String key = "record/" + userId + "_" + System.currentTimeMillis() + ".json";
		try {
			List<NewCourseModel> rows = KutingshuoLibrary.getInstance().db.findAll(
					Selector.from(NewCourseModel.class).where("studentId", "==", userId));
			JsonObject records = new JsonObject();
			records.add("courses", new Gson().toJsonTree(rows));
			// The key is appended to the root path as it is, so the local file and the stored
			// object share one relative name.
			File file = new File(KutingshuoLibrary.getInstance().getFileRootPath() + key);
			// Creates the record directory the first time it is needed.
			file.getParentFile().mkdirs();
			OutputStream out = new FileOutputStream(file);
			try {
				out.write(records.toString().getBytes("UTF-8"));
			} finally {
				out.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			sendResult(app, 1);
			return;
		}
		QiNiuUtil.getInstance().uploadFile(key, new RecordFileUploadHandler(app));
	}

	static void sendResult(Context context, int status) {
		Intent intent = new Intent(ACTION_UPLOAD_RESULT);
		// Limited to this app's package, so the receiver registered as not exported still gets it.
		intent.setPackage(context.getPackageName());
		intent.putExtra(EXTRA_STATUS, status);
		context.sendBroadcast(intent);
	}
}

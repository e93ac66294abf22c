/*
 * start reads the flagged rows of the current student and sends them as one JSON array. A new
 * instance keeps those rows as the sent snapshot, and requestSuccess compares the rows stored by
 * then with that snapshot. A failure anywhere leaves the rows flagged, so they go again on the
 * next start.
 */
package com.nordaza.code.service;

import android.content.Context;

import com.android.volley.db.sqlite.Selector;
import com.android.volley.db.sqlite.WhereBuilder;
import com.android.volley.ext.RequestInfo;
import com.nordaza.code.base.BaseModel;
import com.nordaza.code.base.KutingshuoLibrary;
import com.nordaza.code.model.BookDB.NewCourseModel;
import com.nordaza.code.net.NetLoading;
import com.nordaza.code.net.Token;
import com.nordaza.code.util.CheckUtil;
import com.nordaza.code.util.ModelParser;

import org.apache.http.HttpStatus;
import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

/**
 * Reports the logged-in child's sentence records that the server has not had yet (NewCourseModel
 * rows with needUpdate 1) in one uploadSentenceScore call. Once the server has them, each row that
 * is still as it was sent is marked reported.
 */
class StudyRecordUpload extends RequestInfo.NetRequestCallback {

	/**
	 * The rows as they were read when the upload was sent, compared later with what is stored
	 * then.
	 */
	final List<NewCourseModel> rows;

	StudyRecordUpload(List<NewCourseModel> rows) {
		this.rows = rows;
	}

	static void start(Context context) {
		// Read straight from the public model; with no logged-in id nothing is queried or sent.
		String studentId = Token.getInstance().userMsgModel.id;
		if (CheckUtil.isEmpty(studentId)) {
			return;
		}
		List<NewCourseModel> rows = null;
		JSONArray list = new JSONArray();
		try {
			rows = KutingshuoLibrary.getInstance().db.findAll(Selector.from(NewCourseModel.class)
					.where(WhereBuilder.b("needUpdate", "==", 1).and("studentId", "==", studentId)));
			// The isEmpty check on each pass also covers findAll returning null.
			for (int i = 0; !CheckUtil.isEmpty(rows) && i < rows.size(); i++) {
				NewCourseModel row = rows.get(i);
				list.put(new JSONObject().put("id", row.id).put("courseId", row.courseId).put("unitId", row.unitId)
						.put("bookId", row.bookId).put("score", row.score).put("record", row.record)
						.put("listen", row.listen).put("createTime", row.createTime));
			}
		} catch (Exception e) {
			// Any database or JSON failure gives up the whole upload; every row keeps needUpdate 1
			// until the next start.
			e.printStackTrace();
			return;
		}
		// An empty result sends no request at all.
		if (list.length() > 0) {
			NetLoading.getInstance().uploadSentenceScore(context, list.toString(), new StudyRecordUpload(rows));
		}
	}

	@Override
	public void requestSuccess(Exception e, int statusCode, String msg, boolean isCache) {
		BaseModel reply = ModelParser.parseModel(msg, BaseModel.class);
		// A non-200 status, a body that does not parse or a failing code leaves every row flagged
		// for the next start.
		if (statusCode != HttpStatus.SC_OK || CheckUtil.isEmpty(reply) || !reply.CheckCode()) {
			return;
		}
		for (NewCourseModel sent : rows) {
			// Rows are looked up again by course and student, then matched by id.
			List<NewCourseModel> stored = NewCourseModel.getCouseList(sent.courseId, sent.studentId);
			for (int i = 0; !CheckUtil.isEmpty(stored) && i < stored.size(); i++) {
				NewCourseModel row = stored.get(i);
				// Example: score 80 was sent, and the child re-records to 90 before the reply
				// comes. The stored 90 differs from 80, so the row stays flagged and goes out next
				// time.
				if (row.id == sent.id && row.score == sent.score && row.record == sent.record && row.listen == sent.listen) {
					row.needUpdate = 0;
					NewCourseModel.saveOrUpdate(row);
				}
			}
		}
	}
}

/*
 * Handles the join response for SJoinClassActivity. It parses the body into Student; when the code
 * check passes, it opens CActivityGroup, sets class state 2 and finishes. Codes 10002 and 1, and
 * any other failure, map to wrong-password, joining-forbidden and no-class messages.
 */
package com.nordaza.code.activity.school;

import android.content.Intent;

import com.android.volley.ext.RequestInfo;
import com.nordaza.code.CActivityGroup;
import com.nordaza.code.model.entity.Student;
import com.nordaza.code.util.CheckUtil;
import com.nordaza.code.util.ModelParser;

import org.apache.http.HttpStatus;

class SJoinClassCallback extends RequestInfo.NetRequestCallback {
		final SJoinClassActivity activity;

		SJoinClassCallback(SJoinClassActivity activity) {
			super();
			this.activity = activity;
		}

		@Override
		public void requestSuccess(Exception error, int statusCode, String content, boolean isCacheData) {
			if (statusCode == HttpStatus.SC_OK) {
				Student student = ModelParser.parseModel(content, Student.class);
				if (!CheckUtil.isEmpty(student) && student.CheckCode()) {
					Intent intent = new Intent(this.activity, CActivityGroup.class);
					this.activity.startActivity(intent);
					this.activity.setClassState(2);
					// Only enterType 0 reports result 1104 with true; other entry types finish
					// without setting a result.
					if (this.activity.enterType == 0) {
						this.activity.setActivityResult(1104, true);
					}

					this.activity.finish();
				} else if (!CheckUtil.isEmpty(student) && student.code == 10002) {
					this.activity.showMessage("班级密码错误");
				} else if (!CheckUtil.isEmpty(student) && student.code == 1) {
					this.activity.showMessage("此班级被老师禁止加入哦");
				} else {
					this.activity.showMessage("没有班级信息");
				}
			} else {
				// A non-200 status shows a server-busy message through the activity.
				this.activity.showMessage("服务器繁忙,请稍候再试");
			}

		}
	}

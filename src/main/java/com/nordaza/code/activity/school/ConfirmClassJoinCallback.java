/*
 * Reads the join-class response for ClassPasswordActivity. Success sets class state 2 and closes
 * the screen; code 10002 reports a wrong class password, code 1 reports that the teacher blocks
 * joining, and anything else reports no class information.
 */
package com.nordaza.code.activity.school;

import com.android.volley.ext.RequestInfo;
import com.nordaza.code.model.entity.Student;
import com.nordaza.code.util.CheckUtil;
import com.nordaza.code.util.ModelParser;

import org.apache.http.HttpStatus;

class ConfirmClassJoinCallback extends RequestInfo.NetRequestCallback {
		final ClassPasswordActivity activity;

		ConfirmClassJoinCallback(ClassPasswordActivity activity) {
			super();
			this.activity = activity;
		}

		@Override
		public void requestSuccess(Exception error, int statusCode, String content, boolean isCacheData) {
			if (statusCode == HttpStatus.SC_OK) {
				Student student = ModelParser.parseModel(content, Student.class);
				if (!CheckUtil.isEmpty(student) && student.CheckCode()) {
					this.activity.setClassState(2);
					this.activity.finish();
				} else if (!CheckUtil.isEmpty(student) && student.code == 10002) {
					this.activity.showMessage("班级密码错误");
				} else if (!CheckUtil.isEmpty(student) && student.code == 1) {
					this.activity.showMessage("此班级被老师禁止加入哦");
				} else {
					this.activity.showMessage("没有班级信息");
				}
			} else {
				// A non-200 status goes through the activity's showMessage rather than a toast.
				this.activity.showMessage("服务器繁忙,请稍候再试...");
			}

		}
	}

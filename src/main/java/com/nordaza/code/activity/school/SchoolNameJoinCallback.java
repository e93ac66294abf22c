/*
 * Runs after the area update. On a 200 status, opens JoinClassActivity for request 1102 with the
 * selected school's id, or "noid" when the "其它" placeholder was chosen. The body is not parsed;
 * any other status shows a busy toast.
 */
package com.nordaza.code.activity.school;

import android.content.Intent;

import com.android.volley.ext.RequestInfo;
import com.nordaza.code.util.ToastUtil;

import org.apache.http.HttpStatus;

class SchoolNameJoinCallback extends RequestInfo.NetRequestCallback {
		final SchoolNameActivity activity;

		SchoolNameJoinCallback(SchoolNameActivity activity) {
			super();
			this.activity = activity;
		}

		@Override
		public void requestSuccess(Exception error, int statusCode, String content, boolean isCacheData) {
			if (statusCode == HttpStatus.SC_OK) {
				Intent intent = new Intent(this.activity, JoinClassActivity.class);
				// Matching on the name lets the placeholder row from showOtherOption send "noid"
				// instead of its own id.
				if (this.activity.selectedSchoolName.compareTo("其它") == 0) {
					intent.putExtra("schoolid", "noid");
				} else {
					intent.putExtra("schoolid", this.activity.selectedSchool.id);
				}

				this.activity.startActivityForResult(intent, 1102);
			} else {
				ToastUtil.toast("服务器繁忙,请稍候再试!");
			}

		}
	}

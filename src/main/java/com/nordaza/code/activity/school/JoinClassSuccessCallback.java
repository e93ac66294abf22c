/*
 * On a 200 response, opens CActivityGroup, sets class state 2, returns result 1102 with true, and
 * finishes. The body is not parsed, so any 200 counts as success.
 */
package com.nordaza.code.activity.school;

import android.content.Intent;

import com.android.volley.ext.RequestInfo;
import com.nordaza.code.CActivityGroup;
import com.nordaza.code.util.ToastUtil;

import org.apache.http.HttpStatus;

class JoinClassSuccessCallback extends RequestInfo.NetRequestCallback {
		final JoinClassActivity activity;

		JoinClassSuccessCallback(JoinClassActivity activity) {
			super();
			this.activity = activity;
		}

		@Override
		public void requestSuccess(Exception error, int statusCode, String content, boolean isCacheData) {
			if (statusCode == HttpStatus.SC_OK) {
				Intent intent = new Intent(this.activity, CActivityGroup.class);
				this.activity.startActivity(intent);
				this.activity.setClassState(2);
				this.activity.setActivityResult(1102, true);
				this.activity.finish();
			} else {
				// Other statuses only show a busy toast and leave the screen open.
				ToastUtil.toast("服务器正忙,请稍候");
			}

		}
	}

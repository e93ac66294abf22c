package com.nordaza.code.activity.school;

import android.content.Intent;

import com.android.volley.ext.RequestInfo;
import com.nordaza.code.CActivityGroup;
import com.nordaza.code.base.BaseModel;
import com.nordaza.code.util.ModelParser;
import com.nordaza.code.util.ToastUtil;

/**
 * A saved class opens CActivityGroup (the one already running, brought back to the top), sets
 * class state 2 and returns 1102 with true, which makes SchoolNameActivity close too.
 */
class JoinClassSuccessCallback extends RequestInfo.NetRequestCallback {
		final JoinClassActivity activity;

		JoinClassSuccessCallback(JoinClassActivity activity) {
			super();
			this.activity = activity;
		}

		@Override
		public void requestSuccess(Exception error, int statusCode, String content, boolean isCacheData) {
			BaseModel reply = statusCode == 200 ? ModelParser.parseModel(content, BaseModel.class) : null;
			if (reply == null) {
				ToastUtil.toast("服务器正忙,请稍候");
			} else if (reply.CheckCodeMsg()) {
				Intent intent = new Intent(this.activity, CActivityGroup.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				this.activity.startActivity(intent);
				this.activity.setClassState(2);
				this.activity.setActivityResult(1102, true);
				this.activity.finish();
			}
		}
	}

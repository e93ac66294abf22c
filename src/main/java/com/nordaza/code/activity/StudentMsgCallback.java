/*
 * Loads the student's info into ServiceActivity. Only a 200 reply is handled: it is parsed into
 * activity.studentMsg and, if non-empty and passing CheckCode, passed to showStudentInfo.
 * Exceptions are printed and leave the screen unchanged.
 */
package com.nordaza.code.activity;

import com.android.volley.ext.RequestInfo;
import com.nordaza.code.model.entity.StudentMsg;
import com.nordaza.code.net.Token;
import com.nordaza.code.util.CheckUtil;
import com.nordaza.code.util.ModelParser;

import org.apache.http.HttpStatus;

class StudentMsgCallback extends RequestInfo.NetRequestCallback {
	final ServiceActivity activity;

	StudentMsgCallback(ServiceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void requestSuccess(Exception error, int statusCode,
			String response, boolean other) {
		if(statusCode == HttpStatus.SC_OK){
			try{
				activity.studentMsg = ModelParser.parseModel(response, StudentMsg.class);
				if(!CheckUtil.isEmpty(activity.studentMsg) && activity.studentMsg.CheckCode() ){
					// A non-empty third_bind is copied into the shared Token user model and saved
					// with putUserMsg before the info is shown.
					if(!CheckUtil.isEmpty(activity.studentMsg.data.third_bind)){
						Token.getInstance().userMsgModel
								.setThird_bind(activity.studentMsg.data.third_bind);
						Token.getInstance().userMsgModel.putUserMsg();
					}
					activity.showStudentInfo(activity.studentMsg);
				}
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		
	}
	
}

/*
 * Turns a student-info reply into a join-class state stored under the prefix plus "is_join_class":
 * 2 when a class id is set, 0 when neither class nor school is set, otherwise 1.
 */
package com.nordaza.code.base;

import com.android.volley.ext.RequestInfo;
import com.nordaza.code.model.entity.StudentMsg;
import com.nordaza.code.util.CheckUtil;
import com.nordaza.code.util.ModelParser;
import com.nordaza.code.util.PreferencesUtil;

import org.apache.http.HttpStatus;

final class JoinClassRequestCallback extends RequestInfo.NetRequestCallback {
    private final String prefix;

    JoinClassRequestCallback(String prefix) {
        this.prefix = prefix;
    }

    public void requestSuccess(Exception error, int statusCode, String data, boolean fromCache) {
    	if(statusCode == HttpStatus.SC_OK) {
    		// On HTTP 200 the parsed result replaces the shared BaseActivity.studentMsg, even when
    		// parsing yields nothing.
    		BaseActivity.studentMsg = ModelParser.parseModel(data, StudentMsg.class);
    		if(!CheckUtil.isEmpty(BaseActivity.studentMsg) && !CheckUtil.isEmpty(BaseActivity.studentMsg.data)) {
    			// The class check comes first, so class "5" with school "0" still gives 2, and
    			// class "0" with school "17" gives 1.
    			if(BaseActivity.studentMsg.data.getClassId().compareTo("0") != 0) {
    				 PreferencesUtil.putPreferences(prefix + "is_join_class", 2);
    			}else if(BaseActivity.studentMsg.data.getSchoolId().compareTo("0") == 0) {
    				PreferencesUtil.putPreferences(prefix + "is_join_class", 0);
    			}else {
    				PreferencesUtil.putPreferences(prefix + "is_join_class", 1);
    			}
    		}
    	}
    }
}

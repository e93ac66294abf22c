/*
 * Applies the fetched student profile to the list screen's join-class banner and stores the join
 * state under the user id followed by "is_join_class". A class id other than "0" stores 2 and
 * hides the banner. A class id of "0" shows the banner: it stores 0 with the join prompt when the
 * school id is also "0", and otherwise stores 1 with the verify prompt. refreshJoinClassState
 * reads these stored values on the next resume.
 */
package com.nordaza.code.activity.homework;

import android.view.View;

import com.android.volley.ext.RequestInfo;
import com.nordaza.code.model.entity.StudentMsg;
import com.nordaza.code.util.CheckUtil;
import com.nordaza.code.util.ModelParser;
import com.nordaza.code.util.PreferencesUtil;

import org.apache.http.HttpStatus;

class UserMsgCallback extends RequestInfo.NetRequestCallback {

    final HomeWorkListAcitvity activity;
    final String userId;

    UserMsgCallback(HomeWorkListAcitvity activity, String userId) {
        this.activity = activity;
        this.userId = userId;
    }

    @Override
    public void requestSuccess(Exception e, int statusCode, String response, boolean isCacheData) {
        if (statusCode == HttpStatus.SC_OK) {
            StudentMsg studentMsg = ModelParser.parseModel(response, StudentMsg.class);
            if (!CheckUtil.isEmpty(studentMsg) && !CheckUtil.isEmpty(studentMsg.data)) {
                // Ids are compared as strings, so only the exact text "0" counts as having no
                // class.
                if (studentMsg.data.getClassId().compareTo("0") != 0) {//已加入班级
                    PreferencesUtil.putPreferences(userId + "is_join_class", 2);
                    activity.noJoinClassLayout.setVisibility(View.GONE);
                } else {//还没有加入班级
                    activity.noJoinClassLayout.setVisibility(View.VISIBLE);
                    if (studentMsg.data.getSchoolId().compareTo("0") == 0) {
                        activity.joinClassTv.setText("还没有加入班级哦，点击加入");
                        PreferencesUtil.putPreferences(userId + "is_join_class", 0);
                    } else {
                        activity.joinClassTv.setText("班级未认证，点击认证");
                        PreferencesUtil.putPreferences(userId + "is_join_class", 1);
                    }
                }
            }
        }
    }
}

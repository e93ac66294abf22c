/*
 * Handles the join class reply. A 200 reply whose parsed student passes CheckCode stores 2 under a
 * per-user join flag, returns RESULT_JOIN_CLASS_OK and finishes. Otherwise a message in the root
 * layout explains the failure.
 */
package com.nordaza.code.activity.homework;

import com.android.volley.ext.RequestInfo;
import com.nordaza.code.model.entity.Student;
import com.nordaza.code.util.CheckUtil;
import com.nordaza.code.util.ModelParser;
import com.nordaza.code.util.PreferencesUtil;

import org.apache.http.HttpStatus;

class JoinClassCallback extends RequestInfo.NetRequestCallback {
    final HomeWorkJoinClassActivity activity;

    JoinClassCallback(HomeWorkJoinClassActivity activity) {
        this.activity = activity;
    }

    @Override
    public void requestSuccess(Exception e, int statusCode, String response, boolean isCacheData) {
        if (statusCode == HttpStatus.SC_OK) {
            Student student = ModelParser.parseModel(response, Student.class);
            if (!CheckUtil.isEmpty(student) && student.CheckCode()) {
                // The key is the stored USER_ID_LOGIN value followed by is_join_class, for example
                // 42is_join_class, so each user keeps a separate flag.
                PreferencesUtil.putPreferences(PreferencesUtil.getPreferences("USER_ID_LOGIN", "") + "is_join_class", Integer.valueOf(2));
                this.activity.setActivityResult(HomeWorkListAcitvity.RESULT_JOIN_CLASS_OK, true);
                this.activity.finish();
            } else if (!CheckUtil.isEmpty(student) && (student.code == 10002)) {
                this.activity.showMessage(this.activity, "班级密码错误", this.activity.rootLayout);
            } else if (!CheckUtil.isEmpty(student) && (student.code == 1)) {
                this.activity.showMessage(this.activity, "此班级被老师禁止加入哦", this.activity.rootLayout);
            } else {
                this.activity.showMessage(this.activity, "没有班级信息", this.activity.rootLayout);
            }
        } else {
            this.activity.showMessage(this.activity, "服务器繁忙,请稍候再试", this.activity.rootLayout);
        }
    }
}

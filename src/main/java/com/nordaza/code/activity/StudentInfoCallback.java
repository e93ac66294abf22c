/*
 * Parses the student info response into StudyActivity.studentMsg and records class or school
 * membership in preferences under the prefix plus "is_join_class". Non-200 responses are ignored.
 * An empty parse or empty data stores nothing, but it still replaces studentMsg.
 */
package com.nordaza.code.activity;

import com.android.volley.ext.RequestInfo;
import com.nordaza.code.model.entity.StudentMsg;
import com.nordaza.code.util.CheckUtil;
import com.nordaza.code.util.ModelParser;
import com.nordaza.code.util.PreferencesUtil;

import org.apache.http.HttpStatus;

class StudentInfoCallback extends RequestInfo.NetRequestCallback {

    final StudyActivity studyActivity;
    /**
     * Prepended to the preference key, so each prefix keeps its own stored value.
     */
    final String prefix;

    StudentInfoCallback(final StudyActivity studyActivity, final String prefix) {
        this.studyActivity = studyActivity;
        this.prefix = prefix;
    }

    @Override
    public void requestSuccess(Exception error, int statusCode, String datas, boolean isCachedData) {
        if (statusCode == HttpStatus.SC_OK) {
            studyActivity.studentMsg = ModelParser.parseModel(datas, StudentMsg.class);
            if (CheckUtil.isEmpty(studyActivity.studentMsg) || CheckUtil.isEmpty(studyActivity.studentMsg.data)) {
                return;
            }
            // 2: in a class, 1: in a school only, 0: neither
            if (studyActivity.studentMsg.data.getClassId().compareTo("0") != 0) {
                // Any classId other than the exact string "0" takes precedence over the school id.
                PreferencesUtil.putPreferences(prefix
                        + "is_join_class", 2);
            } else if (studyActivity.studentMsg.data.getSchoolId().compareTo("0") == 0) {
                PreferencesUtil.putPreferences(prefix
                        + "is_join_class", 0);
            } else {
                // Reached when classId is "0" but schoolId is not, e.g. classId "0" with schoolId
                // "12" stores 1.
                PreferencesUtil.putPreferences(prefix
                        + "is_join_class", 1);
            }
        }
    }
}

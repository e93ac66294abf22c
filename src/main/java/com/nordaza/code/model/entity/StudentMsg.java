/*
 * One class is the reply and its data. classinfo starts as an empty ClassInfo, so it is never null
 * unless parsing sets it so, while third_bind (UserMsgModel.OtherLogin entries) and data start
 * null.
 */
package com.nordaza.code.model.entity;

import com.nordaza.code.base.BaseModel;
import com.nordaza.code.model.UserMsgModel;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of getUserMsg: the student's school and class. "0" stands for none.
 */
public class StudentMsg extends BaseModel {
	public String schoolId = "0";
	public String schoolName = "0";
	public String classId = "0";
	public String classNo = "0";
	//入学年份
	public String year = "0";
	public ClassInfo classinfo = new ClassInfo();
	public List<UserMsgModel.OtherLogin> third_bind = null;
	public StudentMsg data = null;

	public StudentMsg() {
	}

	public String getSchoolId() {
		return schoolId;
	}

	public String getClassId() {
		return classId;
	}

	public static class ClassInfo implements Serializable {
		public String name = "";
		public String year = "";
	}
}

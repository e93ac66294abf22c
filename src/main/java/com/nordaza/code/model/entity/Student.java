/*
 * Overrides CheckCode so a reply passes only when the base check succeeds and data is present;
 * JoinedClass then gives the joined class's id, name, school and teacher as strings.
 */
package com.nordaza.code.model.entity;

import com.nordaza.code.base.BaseModel;

import java.io.Serializable;

/**
 * Reply of joinClass: data is the class joined. A class its teacher closed answers code 1 with
 * no data, which the join callbacks tell apart ("此班级被老师禁止加入哦"), so CheckCode also needs
 * the data.
 */
public class Student extends BaseModel {
	public JoinedClass data = null;

	@Override
	public boolean CheckCode() {
		return super.CheckCode() && data != null;
	}

	public static class JoinedClass implements Serializable {
		public String classId = "";
		public String className = "";
		public String schoolName = "";
		public String teacher = "";
	}
}

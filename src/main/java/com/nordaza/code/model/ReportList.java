/*
 * One class stands for every level of the report reply, so the JSON nests into ReportList objects
 * at each depth: the envelope's data, a group's list, and a report's type-specific list and
 * comment. Fields of all levels sit side by side, and each object fills only those its level
 * sends; the rest keep their defaults. Every count or score is a String defaulting to "0", so
 * callers parse it before doing arithmetic.
 */
package com.nordaza.code.model;

import com.nordaza.code.base.BaseModel;

import java.util.List;

/**
 * Reply of getNewReportData and each of its levels: data holds one group per report type, a
 * group's list its reports, and a report (type "1" unit course, "2" homework, "3" picture book,
 * "4" practice) its rows in the sub-list of its type plus the teacher's comments. Counts and
 * scores are whole numbers as strings.
 */
public class ReportList extends BaseModel {
	/**
	 * Lists default to null, not empty, so a level whose JSON lacks the key leaves the list null
	 * and callers must check before iterating.
	 */
	public List<ReportList> data = null;
	public List<ReportList> list = null;
	public List<ReportList> comment = null;
	public String type = "";
	/** Seconds since 1970, type "1". */
	public String syncTime = "0";
	/** "yyyyMMdd", types "2" to "4". */
	public String date = "";
	public String name = "";

	public List<ReportList> courseList = null;
	public List<ReportList> homewordlist = null;
	public List<ReportList> readlist = null;
	public List<ReportList> practiceList = null;

	// course row
	public String coursename = "";
	public String coursepage = "";
	public String record = "0";
	public String score = "0";
	public String listen = "0";
	// teacher comment
	public String unitName = "";
	/**
	 * Differs from the course row's coursename only by letter case; they are separate fields
	 * filled from separate keys.
	 */
	public String courseName = "";
	public String teacherName = "";
	public String content = "";
	// homework and practice rows
	public String count_small = "0";
	public String taskTeacher = "";
	public String correct = "0";
	public String total = "0";

	public ReportList() {
	}

	public List<ReportList> getList() {
		return list;
	}

	public List<ReportList> getComment() {
		return comment;
	}

	public String getType() {
		return type;
	}

	public String getSyncTime() {
		return syncTime;
	}

	public String getDate() {
		return date;
	}

	public String getName() {
		return name;
	}

	public List<ReportList> getCourseList() {
		return courseList;
	}

	public List<ReportList> getHomewordlist() {
		return homewordlist;
	}

	public List<ReportList> getReadlist() {
		return readlist;
	}

	public List<ReportList> getPracticeList() {
		return practiceList;
	}

	public String getCount_small() {
		return count_small;
	}

	public String getTaskTeacher() {
		return taskTeacher;
	}

	public String getCorrect() {
		return correct;
	}

	public String getRecord() {
		return record;
	}

	public String getScore() {
		return score;
	}

	public String getListen() {
		return listen;
	}

	/**
	 * Returns the teacher comment's courseName; the course row's lower-case coursename has no
	 * getter.
	 */
	public String getCourseName() {
		return courseName;
	}

	public String getTotal() {
		return total;
	}
}

package com.nordaza.code.model.BookDB;

import com.android.volley.db.annotation.Column;
import com.android.volley.db.annotation.Table;
import com.android.volley.ext.tools.DbTools;
import com.nordaza.code.base.BaseModel;

import java.util.List;

/**
 * The older table of NewCourseModel records; DbUpgradeHandler moves its rows into NewCourseModel.
 */
@Table(name = "new_course2")
public class NewCourseModel2 extends BaseModel {
	@Column(name = "rowId", isId = true, autoGen = true)
	public int rowId = 0;
	@Column(name = "id")
	public int id = 0;
	@Column(name = "curriculumId")
	public int curriculumId = 0;
	@Column(name = "courseId")
	public int courseId = 0;
	@Column(name = "unitId")
	public int unitId = 0;
	@Column(name = "bookId")
	public int bookId = 0;
	@Column(name = "studentId")
	public String studentId = "";
	@Column(name = "score")
	public int score = 0;
	@Column(name = "record")
	public int record = 0;
	@Column(name = "recordmp3")
	public String recordmp3 = "";
	@Column(name = "listen")
	public int listen = 0;
	@Column(name = "progress")
	public int progress = 0;
	@Column(name = "isread")
	public int isread = 0;
	@Column(name = "needUpdate")
	public int needUpdate = 0;
	@Column(name = "clorDisplay")
	public String clorDisplay = "";
	@Column(name = "createTime")
	public long createTime = 0;

	public NewCourseModel2() {
	}

	public static List<NewCourseModel2> getAllList(DbTools db) {
		try {
			return db.findAll(NewCourseModel2.class);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static void deleteAll(DbTools db) {
		try {
			db.deleteAll(NewCourseModel2.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

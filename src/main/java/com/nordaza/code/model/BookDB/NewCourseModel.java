/*
 * Per-student sentence record stored in new_course, with rowId as the generated key so id alone
 * need not be unique. saveOrUpdate keeps at most one row per sentence id, courseId and studentId
 * by deleting any match before saving. save, the DbTools overload and the migration path
 * saveOrUpdateList all go through it. getCouseList reads one part's rows for one student, by
 * default the logged-in one.
 */
package com.nordaza.code.model.BookDB;

import com.android.volley.db.annotation.Column;
import com.android.volley.db.annotation.Table;
import com.android.volley.db.sqlite.Selector;
import com.android.volley.db.sqlite.WhereBuilder;
import com.android.volley.ext.tools.DbTools;
import com.nordaza.code.base.BaseModel;
import com.nordaza.code.base.KutingshuoLibrary;
import com.nordaza.code.net.Token;
import com.nordaza.code.util.CheckUtil;

import java.util.List;

/**
 * A student's record of one sentence: id (and curriculumId) is the sentence id, courseId the part
 * (UnitXML.id) it belongs to. One row per sentence, part and student.
 */
@Table(name = "new_course")
public class NewCourseModel extends BaseModel {
	/**
	 * Generated key; a record's identity is the triple of id, courseId and studentId.
	 */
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
	//录音次数
	@Column(name = "record")
	public int record = 0;
	@Column(name = "recordmp3")
	public String recordmp3 = "";
	//听的次数
	@Column(name = "listen")
	public int listen = 0;
	@Column(name = "progress")
	public int progress = 0;
	@Column(name = "isread")
	public int isread = 0;
	//1 = not yet reported to the server
	@Column(name = "needUpdate")
	public int needUpdate = 0;
	@Column(name = "clorDisplay")
	public String clorDisplay = "";
	@Column(name = "createTime")
	public long createTime = 0;

	public NewCourseModel() {
	}

	public int getScore() {
		return score;
	}

	public int getCurriculumId() {
		return curriculumId;
	}

	public void setNeedUpdate(int needUpdate) {
		this.needUpdate = needUpdate;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

	/**
	 * The logged-in student's records of a part.
	 */
	public static List<NewCourseModel> getCouseList(int courseId) {
		try {
			// Any exception, such as no logged-in user in Token, gives null instead of a list.
			return getCouseList(courseId, Token.getInstance().userMsgModel.id);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static List<NewCourseModel> getCouseList(int courseId, String studentId) {
		List<NewCourseModel> list = null;
		try {
			// Null when the query throws.
			list = KutingshuoLibrary.getInstance().db.findAll(Selector.from(NewCourseModel.class)
					.where(WhereBuilder.b("courseId", "==", courseId).and("studentId", "==", studentId)));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Same as saveOrUpdate: callers pass rows they read back, which must not be stored twice.
	 */
	public static boolean save(NewCourseModel model) {
		return saveOrUpdate(model);
	}

	public static boolean saveOrUpdate(NewCourseModel model) {
		return saveOrUpdate(KutingshuoLibrary.getInstance().db, model);
	}

	static boolean saveOrUpdate(DbTools db, NewCourseModel model) {
		try {
			// Deletes then saves, so saving a read-back row a second time replaces it instead of
			// duplicating it. If the delete works and the save throws, the old row is gone and
			// false is returned.
			db.delete(NewCourseModel.class, WhereBuilder.b("id", "==", model.id)
					.and("courseId", "==", model.courseId).and("studentId", "==", model.studentId));
			db.save(model);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * 0 when the table is empty or the database is not open yet.
	 */
	public static int getAllListCount() {
		try {
			// Counts by loading every row. Exceptions, such as a database that is not open yet,
			// give 0.
			List<NewCourseModel> list = KutingshuoLibrary.getInstance().db.findAll(NewCourseModel.class);
			return list == null ? 0 : list.size();
		} catch (Exception e) {
			return 0;
		}
	}

	public static void initTable(DbTools db) {
		try {
			db.createTableIfNotExist(NewCourseModel.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void saveOrUpdateList(DbTools db, List<NewCourseModel2> list) {
		for (int i = 0; !CheckUtil.isEmpty(list) && i < list.size(); i++) {
			NewCourseModel2 old = list.get(i);
			// A fresh NewCourseModel is built instead of saving old, so the row goes to this
			// class's new_course table rather than the subclass's new_course2. rowId stays at 0,
			// ready for a new generated key.
			NewCourseModel model = new NewCourseModel();
			model.id = old.id;
			model.curriculumId = old.curriculumId;
			model.courseId = old.courseId;
			model.unitId = old.unitId;
			model.bookId = old.bookId;
			model.studentId = old.studentId;
			model.score = old.score;
			model.record = old.record;
			model.recordmp3 = old.recordmp3;
			model.listen = old.listen;
			model.progress = old.progress;
			model.isread = old.isread;
			model.needUpdate = old.needUpdate;
			model.clorDisplay = old.clorDisplay;
			model.createTime = old.createTime;
			// Rows sharing id, courseId and studentId collapse, and the later one in the list
			// wins. A failing row is skipped and the rest continue.
			saveOrUpdate(db, model);
		}
	}
}

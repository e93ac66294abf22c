/*
 * Caches the homework list per student in homework_task: saveOrUpdate writes a task under the key
 * studentId_taskid, replacing any earlier copy, while selectOne, getAllList and isShowNew read
 * only rows of the user Token currently reports. replace overwrites the whole row, so the local
 * progress columns survive only if callers carry them into the entity they save. The read methods
 * answer an empty list or false when the database throws, so a failure looks like having no tasks.
 */
package com.nordaza.code.model.homework;

import com.android.volley.db.annotation.Column;
import com.android.volley.db.annotation.Table;
import com.android.volley.db.sqlite.Selector;
import com.nordaza.code.base.BaseModel;
import com.nordaza.code.base.KutingshuoLibrary;
import com.nordaza.code.net.Token;
import com.nordaza.code.util.CheckUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * One homework task of the list, as getNewHomeWorkList sends it (data: the months, each a group
 * with its tasks in list) and as it is kept on the device per student with the progress made
 * there: isNew, count_done, chooseItem and chooseSubItem (the question last looked at).
 * member_id "0" marks a textbook exercise, anything else a teacher's homework. has_done "1" once
 * submitted; correct is then the percentage the server marked right.
 */
@Table(name = "homework_task")
public class HomeWorkListEntity extends BaseModel {
	/**
	 * Set in saveOrUpdate as studentId_taskid, e.g. "s1_t9", so each student's copy of a task is
	 * exactly one row.
	 */
	@Column(name = "row_key", isId = true, autoGen = false)
	public String rowKey = "";
	@Column(name = "taskid")
	public String taskid = "";
	@Column(name = "name")
	public String name = "";
	/**
	 * The default "0" matches isShowNew's has_done filter, so a row saved without a value counts
	 * as not submitted.
	 */
	@Column(name = "has_done")
	public String has_done = "0";
	@Column(name = "small_count")
	public String small_count = "0";
	@Column(name = "member_id")
	public String member_id = "0";
	@Column(name = "teacher")
	public String teacher = "";
	@Column(name = "updated")
	public String updated = "";
	@Column(name = "correct")
	public String correct = "";
	@Column(name = "month")
	public String month = "";
	@Column(name = "count_done")
	public String count_done = "0";
	@Column(name = "count_all")
	public String count_all = "0";
	/**
	 * Starts at 1, so a task saved without changing it counts as new for isShowNew until a
	 * different value is saved.
	 */
	@Column(name = "isNew")
	public int isNew = 1;
	@Column(name = "chooseItem")
	public int chooseItem = 0;
	@Column(name = "chooseSubItem")
	public int chooseSubItem = 0;
	@Column(name = "studentId")
	public String studentId = "";
	@Column(name = "bookID")
	public String bookID = "";

	public List<HomeWorkListEntity> data = null;
	public List<HomeWorkListEntity> list = null;

	public HomeWorkListEntity() {
	}

	public List<HomeWorkListEntity> getList() {
		return list;
	}

	public String getTaskid() {
		return taskid;
	}

	public String getName() {
		return name;
	}

	/**
	 * The null-safe getters give "0" (or "" for ids) when parsing left a field null;
	 * getSmall_count and getCount_done also give "0" when CheckUtil finds the field empty.
	 */
	public String getHas_done() {
		return has_done == null ? "0" : has_done;
	}

	public void setHas_done(String has_done) {
		this.has_done = has_done;
	}

	/**
	 * Only the exact string "1" counts as submitted; null or "0" give false.
	 */
	public boolean getIsDoWork() {
		return "1".equals(has_done);
	}

	public String getSmall_count() {
		return CheckUtil.isEmpty(small_count) ? "0" : small_count;
	}

	public String getMember_id() {
		return member_id == null ? "0" : member_id;
	}

	public String getTeacher() {
		return teacher;
	}

	public String getUpdated() {
		return updated;
	}

	public String getCorrect() {
		return correct;
	}

	public String getMonth() {
		return month;
	}

	public String getCount_done() {
		return CheckUtil.isEmpty(count_done) ? "0" : count_done;
	}

	public void setCount_done(String count_done) {
		this.count_done = count_done;
	}

	/**
	 * Unlike count_done, returned as stored, with no default for an empty value.
	 */
	public String getCount_all() {
		return count_all;
	}

	public void setCount_all(String count_all) {
		this.count_all = count_all;
	}

	public int getIsNew() {
		return isNew;
	}

	public void setIsNew(int isNew) {
		this.isNew = isNew;
	}

	public int getChooseItem() {
		return chooseItem;
	}

	public void setChooseItem(int chooseItem) {
		this.chooseItem = chooseItem;
	}

	public int getChooseSubItem() {
		return chooseSubItem;
	}

	public void setChooseSubItem(int chooseSubItem) {
		this.chooseSubItem = chooseSubItem;
	}

	public String getStudentId() {
		return studentId == null ? "" : studentId;
	}

	public void setStudentId(String studentId) {
		this.studentId = studentId;
	}

	public String getBookID() {
		return bookID == null ? "" : bookID;
	}

	public void setBookID(String bookID) {
		this.bookID = bookID;
	}

	/** The logged-in student's stored row of the task (at most one). */
	public static List<HomeWorkListEntity> selectOne(String taskId) {
		try {
			// Filters by Token's current user id, so rows saved for another student stay hidden.
			return KutingshuoLibrary.getInstance().db.findAll(Selector.from(HomeWorkListEntity.class)
					.where("taskid", "=", taskId).and("studentId", "=", Token.getInstance().getUserId()));
		} catch (Exception e) {
			e.printStackTrace();
			// On error an empty list is returned instead of null.
			return new ArrayList<HomeWorkListEntity>();
		}
	}

	/** The logged-in student's stored tasks, newest first, so that each month's tasks are together. */
	public static List<HomeWorkListEntity> getAllList() {
		try {
			// orderBy with true sorts descending on updated; the column holds a string, so rows
			// sort by its text.
			return KutingshuoLibrary.getInstance().db.findAll(Selector.from(HomeWorkListEntity.class)
					.where("studentId", "=", Token.getInstance().getUserId()).orderBy("updated", true));
		} catch (Exception e) {
			e.printStackTrace();
			return new ArrayList<HomeWorkListEntity>();
		}
	}

	public static void saveOrUpdate(HomeWorkListEntity entity) {
		try {
			// getStudentId turns a null studentId into "", giving e.g. "_t9", which the student
			// filters of the read methods would not match.
			entity.rowKey = entity.getStudentId() + "_" + entity.taskid;
			// replace writes the whole entity, so isNew, count_done, chooseItem and chooseSubItem
			// must already hold the values to keep.
			KutingshuoLibrary.getInstance().db.replace(entity);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** Whether the logged-in student has a task not yet opened and not yet submitted. */
	public static boolean isShowNew() {
		try {
			// Counts rows with isNew 1 and has_done "0"; any count above 0 gives true, and a
			// database error gives false.
			return KutingshuoLibrary.getInstance().db.count(Selector.from(HomeWorkListEntity.class)
					.where("studentId", "=", Token.getInstance().getUserId()).and("isNew", "=", 1).and("has_done", "=", "0")) > 0;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}

/*
 * Keeps homework questions on the device: saveAllList or saveOrUpdate write a task's big questions
 * and their SmallQuestion rows, getAllList reads them back in order and reattaches the small
 * questions, and deleteTask removes both tables' rows for a task and student. Keys are strings
 * built from student id, task id and question id, so saving the same question again replaces its
 * row instead of adding one. Callers must set taskid and studentId on each big question before
 * saving, since the keys and the small questions' copied fields all come from them.
 */
package com.nordaza.code.model.homework;

import com.android.volley.db.annotation.Column;
import com.android.volley.db.annotation.Table;
import com.android.volley.db.sqlite.Selector;
import com.android.volley.db.sqlite.WhereBuilder;
import com.nordaza.code.base.BaseModel;
import com.nordaza.code.base.KutingshuoLibrary;
import com.nordaza.code.util.CheckUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * One big question of a homework (its small questions in info), as getHomeWorkQuestionList sends
 * it and as it is kept on the device per task and student. The reply itself parses into this class
 * too: data.base_url and data.list. type: 1 fill-in, 2 group of choices, 3 choice, 4 matching,
 * 5 translation, 6 a sentence for a picture (not marked).
 */
@Table(name = "homework_big_question")
public class BigQuestion extends BaseModel {
	/**
	 * Set by saveOrUpdate as studentId_taskid_id, e.g. "s1_t9_q3"; autoGen is false, so it must be
	 * filled before replace.
	 */
	@Column(name = "row_key", isId = true, autoGen = false)
	public String rowKey = "";
	@Column(name = "id")
	public String id = "";
	@Column(name = "taskid")
	public String taskid = "";
	@Column(name = "studentId")
	public String studentId = "";
	@Column(name = "sort")
	public int sort = 0;
	@Column(name = "type")
	public String type = "";
	@Column(name = "type_content")
	public String type_content = "";
	@Column(name = "directions")
	public String directions = "";
	@Column(name = "text")
	public String text = "";
	@Column(name = "shared_info")
	public String shared_info = "";
	@Column(name = "image")
	public String image = "";
	@Column(name = "audio")
	public String audio = "";

	/**
	 * Not a column; getAllList fills it from SmallQuestion rows, so a question read straight from
	 * the table has null info.
	 */
	public List<SmallQuestion> info = null;

	/** The reply's fields. */
	public BigQuestion data = null;
	public List<BigQuestion> list = null;
	public String base_url = "";

	public BigQuestion() {
	}

	public List<SmallQuestion> getInfo() {
		return info;
	}

	public void setInfo(List<SmallQuestion> info) {
		this.info = info;
	}

	/**
	 * Same list as getInfo under another name.
	 */
	public List<SmallQuestion> getSmallQuestions() {
		return info;
	}

	/**
	 * Gives 0 when info is null, so callers need no null check.
	 */
	public int getSmallQuestionNum() {
		return info == null ? 0 : info.size();
	}

	public List<BigQuestion> getList() {
		return list;
	}

	public String getBase_url() {
		return base_url;
	}

	/**
	 * This and the other null-safe getters return "" for a null field, which a parsed reply may
	 * leave.
	 */
	public String getType() {
		return type == null ? "" : type;
	}

	public String getType_content() {
		return type_content == null ? "" : type_content;
	}

	public String getTaskid() {
		return taskid;
	}

	public String getStudentId() {
		return studentId;
	}

	public void setStudentId(String studentId) {
		this.studentId = studentId;
	}

	public String getDirections() {
		return directions == null ? "" : directions;
	}

	public String getText() {
		return text;
	}

	public String getShared_info() {
		return shared_info;
	}

	public String getImage() {
		return image;
	}

	public String getAudio() {
		return audio;
	}

	/** The stored questions of the task for the student, in order, each with its small questions. */
	public static List<BigQuestion> getAllList(String taskId, String studentId) {
		List<BigQuestion> questions = new ArrayList<BigQuestion>();
		try {
			// Ordered by sort, the list position saveAllList stored, so questions come back in the
			// order they were saved.
			questions = KutingshuoLibrary.getInstance().db.findAll(Selector.from(BigQuestion.class)
					.where("taskid", "=", taskId).and("studentId", "=", studentId).orderBy("sort"));
			// If the query throws, the empty list made above is returned instead of null; if a
			// later step throws, the questions already read are returned, some possibly without
			// info.
			for (int i = 0; i < questions.size(); i++) {
				BigQuestion question = questions.get(i);
				question.info = SmallQuestion.findAll(taskId, studentId, question.id);
				for (SmallQuestion small : question.info) {
					// parentPosition records the big question's index in this list, e.g. the small
					// questions of the third question get 2.
					small.setParentPosition(i);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return questions;
	}

	/** As saveOrUpdate, for each question of the list in turn. */
	public static void saveAllList(boolean withQuestions, List<BigQuestion> questions) {
		// Returns before touching sort when CheckUtil finds the list empty.
		if (CheckUtil.isEmpty(questions)) {
			return;
		}
		for (int i = 0; i < questions.size(); i++) {
			// sort is overwritten with the list index before saving, so the stored order is this
			// list's order whatever sort the reply had.
			questions.get(i).sort = i;
			saveOrUpdate(withQuestions, questions.get(i));
		}
	}

	/**
	 * Stores the small questions with the student's answers; withQuestions stores the big question
	 * itself as well (a newly downloaded homework), without it only the answers change.
	 */
	public static void saveOrUpdate(boolean withQuestions, BigQuestion question) {
		try {
			if (withQuestions) {
				// Built before replace because rowKey is the primary key; e.g. student "s1", task
				// "t9", question "q3" give "s1_t9_q3". Without withQuestions the big row is left
				// alone.
				question.rowKey = question.studentId + "_" + question.taskid + "_" + question.id;
				KutingshuoLibrary.getInstance().db.replace(question);
			}
			// Runs with or without withQuestions, so answers are saved even when only they
			// changed.
			if (!CheckUtil.isEmpty(question.info)) {
				for (int i = 0; i < question.info.size(); i++) {
					SmallQuestion small = question.info.get(i);
					// Each small question inherits task, student and big-question id and gets its
					// index as sort, matching what getAllList passes to SmallQuestion.findAll and
					// the workid filter in deleteTask.
					small.workid = question.taskid;
					small.studentId = question.studentId;
					small.bigId = question.id;
					small.sort = i;
					// Keyed by student, task and small-question id; the big-question id is not
					// part of this key.
					small.rowKey = small.studentId + "_" + small.workid + "_" + small.id;
				}
				// One replaceAll writes every small question; if it or the big replace throws, the
				// error is only printed and the caller is not told.
				KutingshuoLibrary.getInstance().db.replaceAll(question.info);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** Forgets the stored questions and answers of the task for the student. */
	public static void deleteTask(String taskId, String studentId) {
		try {
			// Small questions are matched by workid, the column saveOrUpdate fills with the task
			// id; if the first delete throws, the second is skipped.
			KutingshuoLibrary.getInstance().db.delete(BigQuestion.class, WhereBuilder.b("taskid", "=", taskId).and("studentId", "=", studentId));
			KutingshuoLibrary.getInstance().db.delete(SmallQuestion.class, WhereBuilder.b("workid", "=", taskId).and("studentId", "=", studentId));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

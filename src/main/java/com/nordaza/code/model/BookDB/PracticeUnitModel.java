/*
 * Per-student practice result stored in practice_unit under a generated rowId. initTable creates
 * the table, and saveOrUpdateList copies PracticeUnitModel2 rows into it.
 */
package com.nordaza.code.model.BookDB;

import com.android.volley.db.annotation.Column;
import com.android.volley.db.annotation.Table;
import com.android.volley.ext.tools.DbTools;
import com.nordaza.code.base.BaseModel;
import com.nordaza.code.util.CheckUtil;

import java.util.List;

/**
 * A student's practice result for a unit.
 */
@Table(name = "practice_unit")
public class PracticeUnitModel extends BaseModel {
	@Column(name = "rowId", isId = true, autoGen = true)
	public int rowId = 0;
	@Column(name = "id")
	public String id = "";
	@Column(name = "bookId")
	public String bookId = "";
	@Column(name = "studentId")
	public String studentId = "";
	@Column(name = "name")
	public String name = "";
	@Column(name = "score")
	public int score = 0;

	public PracticeUnitModel() {
	}

	public static void initTable(DbTools db) {
		try {
			db.createTableIfNotExist(PracticeUnitModel.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void saveOrUpdateList(DbTools db, List<PracticeUnitModel2> list) {
		for (int i = 0; !CheckUtil.isEmpty(list) && i < list.size(); i++) {
			PracticeUnitModel2 old = list.get(i);
			// A fresh instance makes the row land in practice_unit. rowId is not copied, so each
			// row gets a new key.
			PracticeUnitModel model = new PracticeUnitModel();
			model.id = old.id;
			model.bookId = old.bookId;
			model.studentId = old.studentId;
			model.name = old.name;
			model.score = old.score;
			try {
				// A plain save with no delete first, unlike NewCourseModel, so running the copy
				// twice stores every result twice. A failing row is printed and skipped.
				db.save(model);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}

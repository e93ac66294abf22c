package com.nordaza.code.model.BookDB;

import com.android.volley.db.annotation.Column;
import com.android.volley.db.annotation.Table;
import com.android.volley.ext.tools.DbTools;
import com.nordaza.code.base.BaseModel;

import java.util.List;

/**
 * The older table of PracticeUnitModel rows; DbUpgradeHandler moves them into PracticeUnitModel.
 */
@Table(name = "practice_unit2")
public class PracticeUnitModel2 extends BaseModel {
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

	public PracticeUnitModel2() {
	}

	public static List<PracticeUnitModel2> getAllList(DbTools db) {
		try {
			return db.findAll(PracticeUnitModel2.class);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static void deleteAll(DbTools db) {
		try {
			db.deleteAll(PracticeUnitModel2.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

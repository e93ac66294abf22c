/*
 * Reads and empties the practice_unit2 table for a DbTools handle the caller supplies; the class
 * declares no columns of its own, and both methods print database errors instead of throwing them.
 */
package com.nordaza.code.model.BookDB;

import com.android.volley.db.annotation.Table;
import com.android.volley.ext.tools.DbTools;

import java.util.List;

/**
 * The older table of PracticeUnitModel rows; DbUpgradeHandler moves them into PracticeUnitModel.
 */
@Table(name = "practice_unit2")
public class PracticeUnitModel2 extends PracticeUnitModel {
	public static List<PracticeUnitModel2> getAllList(DbTools db) {
		try {
			return db.findAll(PracticeUnitModel2.class);
		} catch (Exception e) {
			e.printStackTrace();
			// A failed read returns null, not an empty list.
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

/*
 * Maps the same columns as NewCourseModel onto the new_course2 table; only the table differs.
 * getAllList gives null when the read throws, and deleteAll empties that table, only printing any
 * error.
 */
package com.nordaza.code.model.BookDB;

import com.android.volley.db.annotation.Table;
import com.android.volley.ext.tools.DbTools;

import java.util.List;

/**
 * The older table of NewCourseModel records; DbUpgradeHandler moves its rows into NewCourseModel.
 */
@Table(name = "new_course2")
public class NewCourseModel2 extends NewCourseModel {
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

/*
 * Gives read and clear access to the user_message2 table, which declares no columns beyond
 * UserMessageModel's; its rows are the input UserMessageModel.saveOrUpdateList converts. Errors
 * are printed, a failed read returns null.
 */
package com.nordaza.code.model.BookDB;

import com.android.volley.db.annotation.Table;
import com.android.volley.ext.tools.DbTools;

import java.util.List;

/**
 * The older table of UserMessageModel rows; DbUpgradeHandler moves them into UserMessageModel.
 */
@Table(name = "user_message2")
public class UserMessageModel2 extends UserMessageModel {
	public static List<UserMessageModel2> getAllList(DbTools db) {
		try {
			return db.findAll(UserMessageModel2.class);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static void deleteAll(DbTools db) {
		try {
			db.deleteAll(UserMessageModel2.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

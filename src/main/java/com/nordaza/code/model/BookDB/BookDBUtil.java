/*
 * Creates, on the shared database held by KutingshuoLibrary, a table for each listed model class,
 * skipping any table that already exists; the static queries of the models in this package read
 * and write these tables.
 */
package com.nordaza.code.model.BookDB;

import com.android.volley.db.DbException;
import com.nordaza.code.base.KutingshuoLibrary;
import com.nordaza.code.model.XML.PracticeQuestionXML;
import com.nordaza.code.model.XML.PracticeSentenceXML;
import com.nordaza.code.model.XML.UnitXML;
import com.nordaza.code.model.model.LevelReadBook;
import com.nordaza.code.model.model.NewReadBook;
import com.nordaza.code.model.model.NewReadBookStoreEntity;

public class BookDBUtil {
	/**
	 * All creations share one try block, so the first failing call ends the method and the classes
	 * listed after it get no table from this run; a DbException prints its trace while any other
	 * exception is dropped silently.
	 */
	public static void createDB() {
		try {
			KutingshuoLibrary.getInstance().db
					.createTableIfNotExist(NewCourseModel.class);
			KutingshuoLibrary.getInstance().db.createTableIfNotExist(NetBookModel.class);
			KutingshuoLibrary.getInstance().db
					.createTableIfNotExist(PracticeSentenceXML.class);
			KutingshuoLibrary.getInstance().db
					.createTableIfNotExist(PracticeQuestionXML.class);
			KutingshuoLibrary.getInstance().db.createTableIfNotExist(UnitXML.class);

			KutingshuoLibrary.getInstance().db.createTableIfNotExist(BookModel.class);
			KutingshuoLibrary.getInstance().db.createTableIfNotExist(GradeModel.class);
			KutingshuoLibrary.getInstance().db.createTableIfNotExist(NetUnitModel.class);
			KutingshuoLibrary.getInstance().db.createTableIfNotExist(NewCourseModel.class);
			KutingshuoLibrary.getInstance().db
					.createTableIfNotExist(PracticeUnitModel.class);
			KutingshuoLibrary.getInstance().db.createTableIfNotExist(UnitModel.class);
			KutingshuoLibrary.getInstance().db
					.createTableIfNotExist(UserMessageModel.class);
			KutingshuoLibrary.getInstance().db.createTableIfNotExist(ReadBook.class);
			KutingshuoLibrary.getInstance().db.createTableIfNotExist(UserUnitMusicDB.class);
			KutingshuoLibrary.getInstance().db.createTableIfNotExist(NewReadBook.class);
			KutingshuoLibrary.getInstance().db.createTableIfNotExist(NewReadBookStoreEntity.class);
			KutingshuoLibrary.getInstance().db.createTableIfNotExist(LevelReadBook.class);
		} catch (DbException e) {
			e.printStackTrace();
		} catch (Exception e) {
		}
	}
}

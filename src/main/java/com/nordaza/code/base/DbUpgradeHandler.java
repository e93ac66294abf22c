/*
 * Moves rows from three older tables into their current counterparts when the database version
 * changes. For each pair it reads every row of the older model and, if there are any, initialises
 * the newer table, saves the rows into it and then deletes them from the older one. The migrations
 * run in a fixed order: courses, user messages, then practice units.
 */
package com.nordaza.code.base;

import com.android.volley.ext.tools.DbTools;
import com.nordaza.code.model.BookDB.NewCourseModel;
import com.nordaza.code.model.BookDB.NewCourseModel2;
import com.nordaza.code.model.BookDB.PracticeUnitModel;
import com.nordaza.code.model.BookDB.PracticeUnitModel2;
import com.nordaza.code.model.BookDB.UserMessageModel;
import com.nordaza.code.model.BookDB.UserMessageModel2;
import com.nordaza.code.util.CheckUtil;

import java.util.List;

class DbUpgradeHandler implements DbTools.DbUpgradeListener {
    final KutingshuoLibrary library;

    DbUpgradeHandler(KutingshuoLibrary library) {
        this.library = library;
    }

    @Override
    public void onUpgrade(DbTools dbTools, int oldVersion, int newVersion) {
        if (oldVersion == newVersion) {
            return;
        }

        // Any row already in NewCourseModel ends the method before all three migrations, so user
        // messages and practice units are also left where they are.
        if (NewCourseModel.getAllListCount() > 0) {
            return;
        }

        List<NewCourseModel2> modelList = NewCourseModel2.getAllList(dbTools);
        // An empty older table also skips initTable, so the newer table is set up here only when
        // there is data to copy.
        if (!CheckUtil.isEmpty(modelList)) {
            NewCourseModel.initTable(dbTools);
            NewCourseModel.saveOrUpdateList(dbTools, modelList);
            NewCourseModel2.deleteAll(dbTools);
        }

        List<UserMessageModel2> userMessageModel2List = UserMessageModel2.getAllList(dbTools);
        if (!CheckUtil.isEmpty(userMessageModel2List)) {
            UserMessageModel.initTable(dbTools);
            UserMessageModel.saveOrUpdateList(dbTools, userMessageModel2List);
            UserMessageModel2.deleteAll(dbTools);
        }

        List<PracticeUnitModel2> practiceUnitModel2List = PracticeUnitModel2.getAllList(dbTools);
        if (!CheckUtil.isEmpty(practiceUnitModel2List)) {
            PracticeUnitModel.initTable(dbTools);
            PracticeUnitModel.saveOrUpdateList(dbTools, practiceUnitModel2List);
            PracticeUnitModel2.deleteAll(dbTools);
        }
    }
}

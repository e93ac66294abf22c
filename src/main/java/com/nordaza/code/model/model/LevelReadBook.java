/*
 * Stores reading levels and their books in the local database and reads them back for the
 * logged-in student. One table holds two kinds of rows, told apart by isBookSelf: 1 marks the
 * hot-read category, which is kept per curriculum, and 0 marks the student's own bookshelf. Each
 * save method first deletes the matching level rows, then replaces the level and passes its book
 * list to NewReadBook with a type code (1 for hot-read, 3 for bookshelf). Each query method loads
 * the levels and then attaches each level's books. Apart from save, every method reads the current
 * student id from Token, so a user message model must be set before calling them.
 */
package com.nordaza.code.model.model;

import com.android.volley.db.DbException;
import com.android.volley.db.annotation.Column;
import com.android.volley.db.annotation.Table;
import com.android.volley.db.sqlite.Selector;
import com.android.volley.db.sqlite.WhereBuilder;
import com.nordaza.code.base.BaseModel;
import com.nordaza.code.base.KutingshuoLibrary;
import com.nordaza.code.net.Token;
import com.nordaza.code.util.CheckUtil;

import java.util.ArrayList;
import java.util.List;

@Table(name = "level_readbook")
public class LevelReadBook extends BaseModel{
    @Column(name = "id", autoGen = true ,isId=true)
    private int id = 0;

    @Column(name = "levelId")
    public String levelId = "";//年级id

    @Column(name = "levelName")
    public String levelName = "";//年级名称

    @Column(name = "levelDescribe")
    public String levelDescribe = "";

    @Column(name = "studentId")
    public String studentId = "";

    @Column(name = "isBookSelf")
//  书架记录 0:个人,1:热读分类
    public int isBookSelf = 0;

    @Column(name = "curriculumId")
    public String curriculumId = "";

    public List<LevelReadBook> data = new ArrayList<>();
    public List<NewReadBook> list = new ArrayList<>();

    public LevelReadBook(){
    }
    /**
     *热读分类存在手机里
     */
    public static boolean save(LevelReadBook model) {
        // Any exception is printed and swallowed, so the method returns true whether or not the
        // row was written.
        try {
            KutingshuoLibrary.getInstance().db.save(model);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * 先删除该学生对应级别和课程的记录,再插入该级别及其书籍
     */
    public static boolean saveOrUpdateGradeRead(LevelReadBook model) {
        try {
            // Clears earlier rows for this level, student and curriculum. The filter does not
            // check isBookSelf.
            KutingshuoLibrary.getInstance().db.delete(LevelReadBook.class, WhereBuilder.b("levelId", "==", model.getLevelId())
                    .and("studentId","==", Token.getInstance().userMsgModel.id)
                    .and("curriculumId", "==", model.getCurriculumId()));
            KutingshuoLibrary.getInstance().db.replace(model);
            // Each book is stamped with the level and curriculum before it is saved as type 1, so
            // lookups by level and curriculum can find it again.
            if (!CheckUtil.isEmpty(model.getList())) {
                for (int i = 0; i < model.getList().size(); i++) {
//                    设置书籍对应的级别
                    model.getList().get(i).setLevel(model.getLevelId());
//                    设置课程id
                    model.getList().get(i).setCurriculumId(model.getCurriculumId());
                }
//                类型是热读不是自身
                NewReadBook.saveOrUpdateHotReadList(model.getList(),1);
            }
        } catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception e1) {
//                备份热读
                save(model);
                e1.printStackTrace();
            }
        }
        // Returns true even when the delete or replace failed.
        return true;
    }

    /**
     * 循环级别书籍,标记为热读分类后逐个保存
     *
     * @param models 级别书籍的集合
     */
    public static void saveOrUpdateGradeReadList(List<LevelReadBook> models) {
        // A null or empty list does nothing. Each level is marked 1 before it is saved.
        if (!CheckUtil.isEmpty(models)) {
            for (LevelReadBook model : models) {
                model.setIsBookSelf(1);
                saveOrUpdateGradeRead(model);
            }
        }
    }

    /**
     * 查询学生对应学习的年级级别
     */
    public static List<LevelReadBook> getLevelReadBookList(String curriculumId, int maxSize) {
        // The method returns null if the query throws, so callers must handle null as well as an
        // empty list. The query does not filter on isBookSelf.
        List<LevelReadBook> listData = null;
        try {
//            查询,若有多个查询结果则放入list中
            listData = KutingshuoLibrary.getInstance().db.findAll(
                    Selector.from(LevelReadBook.class).where(WhereBuilder.b("studentId", "==", Token.getInstance().userMsgModel.id)
                            .and("curriculumId", "==", curriculumId)));
            if (!CheckUtil.isEmpty(listData)) {
                for (int i = 0; i < listData.size(); i++) {
                    // Runs one book query per level, and maxSize is passed on to NewReadBook for
                    // each one. For example, three levels cost one level query plus three book
                    // queries.
                    List<NewReadBook> data = NewReadBook.getGradeBookList(listData.get(i).getLevelId(), curriculumId, maxSize);
                    listData.get(i).setList(data);
                }
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return listData;
    }

    /**
     * 清除数据库中该课程的热读级别书籍数据
     */
    public static void delLevelReadList(String curriculumId) {
        try {
            // Removes this curriculum's type-1 books for the student, then calls delHotRead(1).
            // LevelReadBook rows are left in place.
            KutingshuoLibrary.getInstance().db.delete(NewReadBook.class, WhereBuilder.b("curriculumId", "==", curriculumId)
                .and("studentId", "==", Token.getInstance().userMsgModel.id)
                    .and("iIsMyBook", "==", 1));
//            删除热读数据
            NewReadBook.delHotRead(1);
        } catch (DbException e) {
            e.printStackTrace();
        }

    }

    /**
     * 判断是否存在本学生书架的数据,有则更新,无则插入
     */
    public static void saveOrUpdateBookSelf(LevelReadBook model) {
        try {
            // Bookshelf levels are keyed by level, student and isBookSelf 0, with no curriculum in
            // the filter.
            KutingshuoLibrary.getInstance().db.delete(LevelReadBook.class, WhereBuilder.b("levelId", "==", model.getLevelId())
                    .and("studentId","==", Token.getInstance().userMsgModel.id)
                    .and("isBookSelf", "==", 0));
            KutingshuoLibrary.getInstance().db.replace(model);
            if (!CheckUtil.isEmpty(model.getList())) {
                for (int i = 0; i < model.getList().size(); i++) {
                    // On this path each book gets the student id and keeps its own curriculum. The
                    // hot-read path sets the curriculum instead.
                    model.getList().get(i).setLevel(model.getLevelId());
                    model.getList().get(i).setStudentId(Token.getInstance().userMsgModel.id);
                }
                NewReadBook.saveOrUpdateHotReadList(model.getList(),3);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 判断是否存在本学生书架的数据,有则更新,无则插入
     */
    public static void saveOrUpdateBookSelfList(List<LevelReadBook> modelList) {
        if (!CheckUtil.isEmpty(modelList)) {
            for (LevelReadBook model : modelList) {
                // Setting isBookSelf to 0 and the student id makes the stored row match the filter
                // in getBookSelfList.
                model.setIsBookSelf(0);
                model.setStudentId(Token.getInstance().userMsgModel.id);
                saveOrUpdateBookSelf(model);
            }
        }
    }

    /**
     * 查询本学生书架的级别及其书籍
     */
    public static List<LevelReadBook> getBookSelfList() {
        // The method returns null if the query throws.
        List<LevelReadBook> listData = null;
        try {
            listData = KutingshuoLibrary.getInstance().db.findAll(
                    Selector.from(LevelReadBook.class).where(WhereBuilder.b("studentId", "==", Token.getInstance().userMsgModel.id)
                            .and("isBookSelf", "==", 0)));
            if (!CheckUtil.isEmpty(listData)) {
                for (int i = 0; i < listData.size(); i++) {
                    // Books are looked up by level id alone.
                    List<NewReadBook> data = NewReadBook.getSelfBookList(listData.get(i).getLevelId());
                    listData.get(i).setList(data);
                }
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return listData;
    }

    /**
     * 清除数据库中本学生书架的书籍数据
     */
    public static void delBookSelfList() {
        try {
            // Deletes the student's type-3 books, then calls delHotRead(3). Bookshelf level rows
            // are left in place.
            KutingshuoLibrary.getInstance().db.delete(NewReadBook.class, WhereBuilder.b("iIsMyBook", "==", 3)
                    .and("studentId", "==", Token.getInstance().userMsgModel.id));
//            按书架类型删除书籍数据
            NewReadBook.delHotRead(3);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String toString() {
        // The output omits data and list.
        return "level_readbook" + "[id="+id+",levelId='" + levelId + "', levelName='" + levelName + "', levelDescribe='" + levelDescribe + "', studentId='" + studentId + "', isBookSelf=" + isBookSelf + ", curriculumId='" + curriculumId + "']";
    }

    public void setCurriculumId(String curriculumId) {
        this.curriculumId = curriculumId;
    }

    public String getCurriculumId() {
        return curriculumId;
    }

    public List<LevelReadBook> getData() {
        return data;
    }

    public void setData(List<LevelReadBook> data) {
        this.data = data;
    }

    public List<NewReadBook> getList() {
        return list;
    }

    public void setList(List<NewReadBook> list) {
        this.list = list;
    }

    public String getLevelId() {
        return levelId;
    }

    public void setLevelId(String levelId) {
        this.levelId = levelId;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getLevelName() {
        return levelName;
    }

    public void setLevelName(String levelName) {
        this.levelName = levelName;
    }

    public String getLevelDescribe() {
        return levelDescribe;
    }

    public void setLevelDescribe(String levelDescribe) {
        this.levelDescribe = levelDescribe;
    }

    public String getStudentId() {
        return studentId;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public int getIsBookSelf() {
        return isBookSelf;
    }

    public void setIsBookSelf(int isBookSelf) {
        this.isBookSelf = isBookSelf;
    }
}

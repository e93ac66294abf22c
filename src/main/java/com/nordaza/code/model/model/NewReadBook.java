/*
 * Persists picture-book rows in the newread_book1 table through the shared database handle and
 * keeps each student's reading progress when rows are rewritten. saveOrUpdate and
 * saveOrUpdateHotRead first call loadHistoryBookMsg, which copies read counts, percent, course,
 * student and end-page state from the stored row and recomputes the average score from course
 * records. They then delete the old row and replace it, falling back to save when the replace
 * throws. Most queries are limited to the logged-in student's id from Token, and to an iIsMyBook
 * type or the cart flag. The query methods return null on failure, and the boolean writers return
 * true even when a step throws.
 */
package com.nordaza.code.model.model;

import com.android.volley.db.DbException;
import com.android.volley.db.annotation.Column;
import com.android.volley.db.annotation.Table;
import com.android.volley.db.sqlite.Selector;
import com.android.volley.db.sqlite.WhereBuilder;
import com.nordaza.code.base.BaseModel;
import com.nordaza.code.base.KutingshuoLibrary;
import com.nordaza.code.debug.AppConfig;
import com.nordaza.code.model.BookDB.NewCourseModel;
import com.nordaza.code.net.Token;
import com.nordaza.code.util.CheckUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * new read book model
 *
 */
@Table(name = "newread_book1")
public class NewReadBook extends BaseModel {
    //自增主键
    @Column(name = "id", isId = true, autoGen = true)
    private int id = 0;
    @Column(name = "bookId")
    public String bookId = "";
    @Column(name = "name")
    public String name = "";
    @Column(name = "photo")
    public String photo = "";
    @Column(name = "introduction")
    public String introduction = "";
    @Column(name = "product_id")
    public String product_id = "";
    @Column(name = "difficulty")
    public String difficulty = "";
    @Column(name = "is_recommend")
    public String is_recommend = "";
    @Column(name = "level")
    public String level = "";
    @Column(name = "status")
    public String status = "0";
    @Column(name = "studentId")
    public String studentId = "";
    @Column(name = "unitId")
    public String unitId = "";
    /**
     * 课程的唯一Id
     */
    @Column(name = "courseId")
    public int courseId = 0;
    @Column(name = "has_buy")
    public String has_buy = "";
    @Column(name = "is_free")
    public String is_free = "0";
    @Column(name = "price")
    public String price = "";
    @Column(name = "read_count")
    public String read_count = "-1";
    @Column(name = "buy_number")
    public String buy_number = "";
    /**
     * Type code that list queries and deletes filter on. It stays -1 until a list save stamps it;
     * getSelfBookList reads 3 and getStoreBookList reads 0.
     */
    @Column(name = "iIsMyBook")
    public int iIsMyBook = -1;
    /**
     * Cart flag: getCartBookList reads rows with 1 and delCartBookList resets them to 0.
     */
    @Column(name = "isShoppingCar")
    public int isShoppingCar = 0;
    @Column(name = "unitnum")//絵本单元数
    public int unitnum = 0;
    @Column(name = "readnum")//已读单元数
    public int readnum = 0;
    @Column(name = "readbookpercent")
    public float readbookpercent = 0;
    /**
     * This also ends up -1 when getScoreFromDB cannot compute a score, because loadHistoryBookMsg
     * stores that result directly.
     */
    @Column(name = "aveScore")
    public int aveScore = -1;
    @Column(name = "cost_price")
    public String cost_price = "";
    //是否已读完最后一页
    @Column(name = "isMoveToEndPage")
    public int isMoveToEndPage = 0;

    //交易号
    public String tradeNo = "";

    //判断有没有下载本书
    public boolean isDownLoad = false;
    //是否选中
    public boolean isSelect = false;

    /**
     * Matched by getGradeBookList; isDownload builds its path from AppConfig's curriculumId, not
     * from this field.
     */
    @Column(name = "curriculumId")
    public String curriculumId = "";//课程id

    public List<NewReadBook> data = new ArrayList<NewReadBook>();
    public List<NewReadBook> list = new ArrayList<NewReadBook>();

    @Override
    public String toString() {
        // Lists the @Column fields only; grade, season, file_url, tradeNo, the boolean flags and
        // the nested lists are left out.
        return "newread_book1{" +
                "id=" + id +
                ", bookId='" + bookId + '\'' +
                ", name='" + name + '\'' +
                ", photo='" + photo + '\'' +
                ", introduction='" + introduction + '\'' +
                ", product_id='" + product_id + '\'' +
                ", studentId='" + studentId + '\'' +
                ", unitId='" + unitId + '\'' +
                ", has_buy='" + has_buy + '\'' +
                ", is_free='" + is_free + '\'' +
                ", price='" + price + '\'' +
                ", read_count='" + read_count + '\'' +
                ", buy_number='" + buy_number + '\'' +
                ", difficulty='" + difficulty + '\'' +
                ", is_recommend='" + is_recommend + '\'' +
                ", level='" + level + '\'' +
                ", status='" + status + '\'' +
                ", courseId=" + courseId +
                ", iIsMyBook=" + iIsMyBook +
                ", isShoppingCar=" + isShoppingCar +
                ", readnum=" + readnum +
                ", unitnum=" + unitnum +

                ", readbookpercent=" + readbookpercent +
                ", isMoveToEndPage=" + isMoveToEndPage +
                ", aveScore=" + aveScore +
                ", curriculumId='" + curriculumId + '\'' +
                ", cost_price='" + cost_price + '\'' +
                '}';
    }

    public String grade = "";
    public String season = "";

    public String file_url = "";

    /**
     * Inserts without checking for an existing row and reports true even if the insert throws, so
     * callers cannot detect failure from the result.
     */
    public static boolean save(NewReadBook book) {
        try {
            KutingshuoLibrary.getInstance().db.save(book);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Does the same delete-then-replace as saveOrUpdate but skips loadHistoryBookMsg, so the
     * stored progress fields are overwritten with whatever book holds.
     */
    public static boolean saveOrUpdateMsg(NewReadBook book) {
        try {
            // Clears earlier rows with the same bookId and studentId first; a failure here is
            // logged and the replace below still runs.
            KutingshuoLibrary.getInstance().db.delete(NewReadBook.class, WhereBuilder.b("bookId", "==", book.getBookId()).and("studentId","==",book.getStudentId()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            KutingshuoLibrary.getInstance().db.replace(book);
        } catch (Exception e) {
            // Fallback insert when replace throws; any error in it is logged inside save.
            save(book);
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Merges stored progress into book and then rewrites the row. The history must be loaded
     * before the delete, or the old readnum, percent and score would already be gone.
     */
    public static boolean saveOrUpdate(NewReadBook book) {
        // The delete uses book's studentId after loadHistoryBookMsg, which may have replaced it
        // with the stored row's studentId.
        try {
            //加载历史阅读记录
            loadHistoryBookMsg(book);

            //更新数据之前先将已经读过的数据删除
            KutingshuoLibrary.getInstance().db.delete(NewReadBook.class, WhereBuilder.b("bookId", "==", book.getBookId()).and("studentId","==",book.getStudentId()));
        } catch (Exception e) {
            // If loadHistoryBookMsg or the delete throws, the rest of this block is skipped, but
            // the replace below still runs.
            e.printStackTrace();
        }
        try {
            //更新数据
            KutingshuoLibrary.getInstance().db.replace(book);
        } catch (Exception e) {
            //替换失败时直接保存
            save(book);
            e.printStackTrace();
        }
        return true;
    }

    /**
     * check book is download
     */
    public static boolean isDownload(NewReadBook book) {
        String bookAddress = KutingshuoLibrary.getInstance().getDataPath()
                + "curriculum_" + AppConfig.getInstance().curriculumId
                + "_book_" + book.getId()
                + "_unit_" + book.getUnitId()
                + "/map.xml";
        File file = new File(bookAddress);
        return file.exists();
    }
    /**
     * 从数据进行成绩计算,返回-1为计算失败
     */
    protected static int getScoreFromDB(String unitId, int totalNum, int courseId, String studentId) {
        // -1 is the failure value. It is also returned when records is empty, when totalNum is
        // zero or negative, or when there are fewer records than totalNum.
        int average = -1;
        // Course records are selected by courseId and studentId only.
        List<NewCourseModel> records = NewCourseModel.getCouseList(courseId, studentId);
        if (!CheckUtil.isEmpty(records) && totalNum > 0) {
            if (records.size() >= totalNum) {
                int score = 0;
                for (NewCourseModel model : records) {
                    score += model.getScore();
                }
                // Integer division by totalNum, not by records.size(). Scores 80, 90, 70 and 100
                // with totalNum 4 give 340 / 4 = 85, while five records summing 425 with totalNum
                // 4 give 106.
                average = (score / totalNum);
                return average;
            }
        }
        return average;
    }



    //某本书的历史阅读记录
    public static void loadHistoryBookMsg(NewReadBook book) {
        // Looks up the stored row for the logged-in student, not for book.studentId. When no row is
        // found, book is left untouched.
        NewReadBook model = getReadBook(book.getBookId());
        // Unit count, course id and student id are copied before the score is recomputed, because
        // getScoreFromDB reads them from book.
        if (!CheckUtil.isEmpty(model)) {
            book.setReadnum(model.getReadnum());
            book.setUnitnum(model.getUnitnum());
            book.setReadbookpercent(model.getReadbookpercent());
            book.setAveScore(model.getAveScore());
            book.setCourseId(model.getCourseId());
            book.setStudentId(model.getStudentId());
            book.setIsMoveToEndPage(model.getIsMoveToEndPage());
            // Overrides the aveScore copied above. The final value is the recomputed one, or -1
            // when too few course records exist.
            book.setAveScore(getScoreFromDB(book.getUnitId(), book.getUnitnum(), book.getCourseId(),
                    book.getStudentId()));
        }
    }

    /**
     * 循环遍历把数据更新至数据库
     */
    public static boolean saveOrUpdateList(List<NewReadBook> list){
        // Each item goes through saveOrUpdate with its own studentId; the result is true
        // regardless.
        for (NewReadBook model :list){
            saveOrUpdate(model);
        }
        return true;
    }

    /**
     * 保存绘本列表，列表为空时清空该类型的绘本
     */
    public static void saveOrUpdateHotReadList(List<NewReadBook> list, int iIsMyBook) {

        // An empty list clears this type's rows for the current student instead of writing
        // anything. Rows missing from a non-empty list are not removed.
        if (!CheckUtil.isEmpty(list)) {
            for (NewReadBook model : list) {
                // Stamping the type and the current student id before saving makes the history
                // lookup, the delete and later getHotReadList all match this row.
                model.setiIsMyBook(iIsMyBook);
                model.setStudentId(Token.getInstance().userMsgModel.id);
                saveOrUpdateHotRead(model, iIsMyBook);
            }
        } else {
            delHotRead(iIsMyBook);
        }
    }

    /**
     * 保存单本绘本
     */
    public static void saveOrUpdateHotRead(NewReadBook book, int iIsMyBook) {
        // Only DbException is caught here. The fallback save runs when the delete or replace
        // throws one, and other exceptions reach the caller.
        try {
            //加载历史阅读记录
            loadHistoryBookMsg(book);
            //更新数据之前先将已经读过的数据删除
            KutingshuoLibrary.getInstance().db.delete(NewReadBook.class,
                    WhereBuilder.b("bookId", "==", book.getBookId())
                            .and("studentId", "==", Token.getInstance().userMsgModel.id).and("iIsMyBook", "==", iIsMyBook));
            //更新数据
            KutingshuoLibrary.getInstance().db.replace(book);
        } catch (DbException e) {
            save(book);
            e.printStackTrace();
        }
    }

    /**
     * 清除该类型的绘本
     */
    public static void delHotRead(int iIsMyBook) {

        try {
            // Rows of other students and of other types are left untouched.
            KutingshuoLibrary.getInstance().db.delete(NewReadBook.class,
                    WhereBuilder.b("iIsMyBook", "==", iIsMyBook)
                            .and("studentId", "==", Token.getInstance().userMsgModel.id));

        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取该类型的绘本
     */
    public static List<NewReadBook> getHotReadList(int iIsMyBook) {

        // The current student's books of this type. Returns null if it throws, so callers must
        // handle null.
        List<NewReadBook> list = null;
        try {
            list = KutingshuoLibrary.getInstance().db.findAll(Selector.from(NewReadBook.class)
                    .where(WhereBuilder.b("iIsMyBook", "==", iIsMyBook)
                            .and("studentId", "==", Token.getInstance().userMsgModel.id)));

        } catch (Exception e) {
            e.printStackTrace();
        }

        return list;
    }

    /**
     * 设置列表的学生id和类型，列表为空时删除该类型的数据
     */
    public static void saveOrUpateBstoreOrBself(List<NewReadBook> list, int iIsMyBook) {

        if (!CheckUtil.isEmpty(list)) {
            // Only sets studentId and type on the objects in memory; nothing is written to the
            // database for a non-empty list.
            for (int i = 0; i < list.size(); i++) {
                list.get(i).setStudentId(Token.getInstance().userMsgModel.id);
                list.get(i).setiIsMyBook(iIsMyBook);
            }
        } else {
            // If the type is above 3, deleteBookList empties the whole table for every student,
            // not just this type.
            deleteBookList(iIsMyBook);
        }
    }



    /**
     * 获取数据库中所有的绘本数据
     */
    public static List<NewReadBook> getAllList() {
        List<NewReadBook> list = null;
        try {
            // Returns every row of every student, unlike the other queries, or null if the query
            // throws.
            list = KutingshuoLibrary.getInstance().db.findAll(NewReadBook.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 根据年级来查询绘本的数据
     */
    public static List<NewReadBook> getGradeBookList(String level, String curriculumId, int iIsMyBook) {

        List<NewReadBook> list = null;
        try {
            // All four conditions apply. curriculumId and iIsMyBook are appended through
            // Selector.and rather than inside the WhereBuilder. Returns null on DbException.
            list = KutingshuoLibrary.getInstance().db.findAll(Selector.from(NewReadBook.class)
                    .where(WhereBuilder
                            .b("studentId", "==", Token.getInstance().userMsgModel.id)
                            .and("level", "==", level))
                    .and("curriculumId", "==", curriculumId)
                    .and("iIsMyBook","==",iIsMyBook));
        } catch (DbException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Returns the first stored row for the logged-in student with this bookId, or null when there
     * is none or the query throws. When the book is stored under several types, which row comes
     * first depends on the database's row order.
     */
    public static NewReadBook getReadBook(String bookId) {

        try {
            List<NewReadBook> list = KutingshuoLibrary.getInstance().db.findAll(Selector.from(NewReadBook.class)
                    .where(WhereBuilder.b("studentId", "==", Token.getInstance().userMsgModel.id).and("bookId", "==", bookId))
            );

            if (!CheckUtil.isEmpty(list)) {
                return list.get(0);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 获取自己的绘本
     */
    public static List<NewReadBook> getSelfBookList(String level) {
        List<NewReadBook> list = null;
        try {
            // Type 3 rows of the current student at the given level.
            list = KutingshuoLibrary.getInstance().db.findAll(Selector.from(NewReadBook.class)
                    .where(WhereBuilder.b("iIsMyBook", "==", 3)
                            .and("studentId", "==", Token.getInstance().userMsgModel.id)
                            .and("level", "==", level)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    public static List<NewReadBook> getStoreBookList() {
        List<NewReadBook> list = null;
        try {
            // Same as getHotReadList(0): type 0 for the current student.
            list = KutingshuoLibrary.getInstance().db.findAll(Selector.from(NewReadBook.class)
                    .where(WhereBuilder.b("iIsMyBook", "==", 0)
                            .and("studentId", "==", Token.getInstance().userMsgModel.id)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 获取购物车里的绘本
     */
    public static List<NewReadBook> getCartBookList() {
        List<NewReadBook> list = null;
        try {
            // Cart rows of the current student, whatever their iIsMyBook type.
            list = KutingshuoLibrary.getInstance().db.findAll(Selector.from(NewReadBook.class)
                    .where(WhereBuilder.b("isShoppingCar", "==", 1)
                            .and("studentId", "==", Token.getInstance().userMsgModel.id)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 删除购物车内的绘本
     */
    public static void delCartBookList(String id) {
        try {
            // Clears the cart flag on matching rows instead of deleting them, so the book stays in
            // its type lists. The id argument is compared against bookId, not the row id.
            KutingshuoLibrary.getInstance().db.update(NewReadBook.class,
                    WhereBuilder.b("isShoppingCar", "==", 1)
                            .and("studentId", "==", Token.getInstance().userMsgModel.id)
                            .and("bookId", "==", id),
                    "isShoppingCar=0");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除数据库里对应的数据
     * @param type 要删除的数据类型，大于3时删除所有数据
     */
    public static void deleteBookList(int type) {
        try {
            // Any type at or below 3, including negatives such as the default -1, deletes only
            // that type for the current student. For example, deleteBookList(0) removes the
            // current student's type 0 rows, while deleteBookList(4) removes every row.
            if (type <= 3) {
                KutingshuoLibrary.getInstance().db.delete(NewReadBook.class,
                        WhereBuilder.b("iIsMyBook", "==", type)
                                .and("studentId", "==", Token.getInstance().userMsgModel.id));
            } else {
                //删除所有的数据
                KutingshuoLibrary.getInstance().db.deleteAll(NewReadBook.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getCost_price() {
        return cost_price;
    }

    public void setCost_price(String cost_price) {
        this.cost_price = cost_price;
    }

    public void setCurriculumId(String curriculumId) {
        this.curriculumId = curriculumId;
    }

    public String getCurriculumId() {
        return curriculumId;
    }

    /**
     * tag is not read. The constructor fills fixed values for one book and leaves the progress
     * columns at their defaults.
     */
    public NewReadBook(int tag) {
        bookId = "332";
        name = "Exercise!";
        grade = "6";
        season = "2";
        file_url = "http://files.example";
        photo = "/image/cover_332.png";
        price = "0.00";
        product_id = "";
        introduction = "Fun and Fitness How do you like to move? Do you like to run and jump? Throw and catch?";
        has_buy = "1";
        unitId = "4860";
        difficulty = "3.5";
        is_recommend = "1";
        level = "1";
        status = "0";
    }

    public NewReadBook() {

    }


    public String getFile_url() {
        return file_url;
    }

    public void setFile_url(String file_url) {
        this.file_url = file_url;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getIs_recommend() {
        return is_recommend;
    }

    public void setIs_recommend(String is_recommend) {
        this.is_recommend = is_recommend;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getSeason() {
        return season;
    }

    public void setSeason(String season) {
        this.season = season;
    }

    public String getDifficulty() {
        return difficulty;
    }

    public void setDifficulty(String difficulty) {
        this.difficulty = difficulty;
    }

    public int getUnitnum() {
        return unitnum;
    }

    public void setUnitnum(int unitnum) {
        this.unitnum = unitnum;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getReadnum() {
        return readnum;
    }

    public void setReadnum(int readnum) {
        this.readnum = readnum;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getStudentId() {
        return studentId;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public String getUnitId() {
        return unitId;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public String getHas_buy() {
        return has_buy;
    }

    public void setHas_buy(String has_buy) {
        this.has_buy = has_buy;
    }

    public String getIs_free() {
        return is_free;
    }

    public void setIs_free(String is_free) {
        this.is_free = is_free;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getRead_count() {
        return read_count;
    }

    public void setRead_count(String read_count) {
        this.read_count = read_count;
    }

    public String getBuy_number() {
        return buy_number;
    }

    public void setBuy_number(String buy_number) {
        this.buy_number = buy_number;
    }

    public int getiIsMyBook() {
        return iIsMyBook;
    }

    public int getIsShoppingCar() {
        return isShoppingCar;
    }

    public void setIsShoppingCar(int isShoppingCar) {
        this.isShoppingCar = isShoppingCar;
    }

    public String getTradeNo() {
        return tradeNo;
    }

    public void setTradeNo(String tradeNo) {
        this.tradeNo = tradeNo;
    }

    public void setAveScore(int aveScore) {
        this.aveScore = aveScore;
    }

    public int getAveScore() {
        return aveScore;
    }

    public void setiIsMyBook(int iIsMyBook) {
        this.iIsMyBook = iIsMyBook;
    }

    public boolean isDownLoad() {
        return isDownLoad;
    }

    /**
     * Set by callers, not computed here; isDownload(book) checks the file system separately.
     */
    public void setDownLoad(boolean isDownLoad) {
        this.isDownLoad = isDownLoad;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public List<NewReadBook> getData() {
        return data;
    }

    public void setData(List<NewReadBook> data) {
        this.data = data;
    }

    public List<NewReadBook> getList() {
        return list;
    }

    public void setList(List<NewReadBook> list) {
        this.list = list;
    }

    public float getReadbookpercent() {
        return readbookpercent;
    }

    public void setReadbookpercent(float readbookpercent) {
        this.readbookpercent = readbookpercent;
    }

    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public int getIsMoveToEndPage() {
        return isMoveToEndPage;
    }

    public void setIsMoveToEndPage(int isMoveToEndPage) {
        this.isMoveToEndPage = isMoveToEndPage;
    }
}

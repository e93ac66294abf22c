/*
 * Caches the homework book list in the net_homebook1 table and keeps the user's chosen homework
 * book in preferences. updateHomeWorkBookList asks the server for the books of the id returned by
 * getBookId and, on a valid reply, replaces the whole table through saveOrUpdateList.
 * getChooseHomeWorkBook fetches the chosen book and saveChooseBookMsg stores its id, name and
 * photo, so getBookId reflects the server's choice only after that reply has arrived. Both network
 * paths need Token to hold a userMsgModel, since its id forms the preference key.
 */
package com.nordaza.code.model.BookDB;

import com.android.volley.db.annotation.Column;
import com.android.volley.db.annotation.Table;
import com.android.volley.ext.RequestInfo;
import com.nordaza.code.base.BaseModel;
import com.nordaza.code.base.KutingshuoLibrary;
import com.nordaza.code.net.NetLoading;
import com.nordaza.code.net.Token;
import com.nordaza.code.util.CheckUtil;
import com.nordaza.code.util.Log;
import com.nordaza.code.util.ModelParser;
import com.nordaza.code.util.PreferencesUtil;

import org.apache.http.HttpStatus;

import java.util.List;

@Table(name = "net_homebook1")
public class HomeWorkBookModel extends BaseModel {
    @Column(name = "id")
    public String id = "";
    @Column(name = "name")
    public String name = "";
    @Column(name = "photo")
    public String photo = "";

    @Override
    public String toString() {
        return "net_homebook1{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", photo='" + photo + '\'' +
                '}';
    }

    public String getPhoto() {
        return photo;
    }

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }

    public List<HomeWorkBookModel> getData() {
        return data;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setData(List<HomeWorkBookModel> data) {
        this.data = data;
    }

    public void setId(String id) {
        this.id = id;
    }

    public HomeWorkBookModel() {
    }

    /**
     * Not a column; when a server reply is parsed into this type it carries the list of books.
     */
    public List<HomeWorkBookModel> data = null;

    /**
     * Returns every row, or null if the query throws.
     */
    public static List<HomeWorkBookModel> getAllList() {
        List<HomeWorkBookModel> models = null;
        try {

            models = KutingshuoLibrary.getInstance().db.findAll(HomeWorkBookModel.class);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return models;
    }

    /**
     * Always returns true, even when deleteAll throws and the rows remain.
     */
    public static boolean clearTable() {
        try {
            KutingshuoLibrary.getInstance().db.deleteAll(HomeWorkBookModel.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    public static boolean save(HomeWorkBookModel entity) {
        try {
            KutingshuoLibrary.getInstance().db.save(entity);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Tries replace first and falls back to a plain save if it throws; the result is true whatever
     * happens.
     */
    public static boolean saveOrUpdate(HomeWorkBookModel model) {
        try {
            KutingshuoLibrary.getInstance().db.replace(model);
        } catch (Exception e) {
            save(model);
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Empties the table and then writes the given list, so afterwards the table holds just these
     * entries; if replaceAll throws after deleteAll has run, the table is left empty.
     */
    public static boolean saveOrUpdateList(List<HomeWorkBookModel> entities) {
        try {
            KutingshuoLibrary.getInstance().db.deleteAll(HomeWorkBookModel.class);
            KutingshuoLibrary.getInstance().db.replaceAll(entities);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    public static void updateHomeWorkBookList() {
        NetLoading.getInstance().HomeWorkBookList(KutingshuoLibrary.getInstance().context,
                String.valueOf(getBookId()), new RequestInfo.NetRequestCallback() {
                    @Override
                    public void requestSuccess(Exception error, int statusCode,
                                               String content, boolean isCache) {
                        // The reply is accepted only on HTTP 200, a passing CheckCode and a
                        // non-empty data list; otherwise the cached table stays as it was.
                        HomeWorkBookModel store = ModelParser.parseModel(content,
                                HomeWorkBookModel.class);
                        if (statusCode == HttpStatus.SC_OK && store.CheckCode() && !CheckUtil.isEmpty(store.data)) {
                            HomeWorkBookModel.saveOrUpdateList(store.data);
                        }
                    }
                });
    }

    public static void getChooseHomeWorkBook() {
        NetLoading.getInstance().HomeWorkBook(KutingshuoLibrary.getInstance().context, new RequestInfo.NetRequestCallback() {
            @Override
            public void requestSuccess(Exception error, int statusCode, String content, boolean isCache) {
                SHomeWorkBookModel shomeWorkBookModel = ModelParser.parseModel(content, SHomeWorkBookModel.class);
                if (statusCode == HttpStatus.SC_OK && !CheckUtil.isEmpty(shomeWorkBookModel) && shomeWorkBookModel.CheckCode()) {
                    // saveChooseBookMsg is static, so calling it through the parsed data object
                    // has the same effect as calling it on the class.
                    shomeWorkBookModel.data.saveChooseBookMsg(shomeWorkBookModel.data);
                }
            }
        });
    }

    /**
     * The id key carries the user id, so each user keeps a separate choice, while the name and
     * photo keys do not and hold whatever was saved last.
     */
    public static void saveChooseBookMsg(HomeWorkBookModel data) {
        PreferencesUtil.putPreferences(USER_CHOOSE_HOMEWORKBOOK + Token.getInstance().userMsgModel.id, data.id);
        Log.i("isChooseBook=" + USER_CHOOSE_HOMEWORKBOOK + Token.getInstance().userMsgModel.id);
        PreferencesUtil.putPreferences(USER_CHOOSE_HOMEWORKBOOK + "_NAME", data.name);
        PreferencesUtil.putPreferences(USER_CHOOSE_HOMEWORKBOOK + "BOOK_NAME_PHOTO", data.photo);
    }

    public static final String USER_CHOOSE_HOMEWORKBOOK = "USER_CHOOSE_HOMEWORKBOOK";

    /**
     * Reads the id stored by saveChooseBookMsg and parses it as an int; a missing key gives "0"
     * and so 0, and a non-numeric value such as "abc" is caught and also yields 0.
     */
    public static int getBookId() {
        int id = 0;
        try {
            id = Integer.parseInt(PreferencesUtil
                    .getPreferences(HomeWorkBookModel.USER_CHOOSE_HOMEWORKBOOK
                            + Token.getInstance().userMsgModel.id, "0"));
        } catch (Exception e) {
        }
        return id;
    }

    /**
     * Reply wrapper for the chosen-book request, where data is a single book rather than a list.
     */
    public class SHomeWorkBookModel extends BaseModel {
        public HomeWorkBookModel data = null;
    }

    /**
     * Appends the character 4 by string concatenation, so format("12") returns "124", not 16.
     */
    public static String format(String id) {
        return id + 4;
    }
}

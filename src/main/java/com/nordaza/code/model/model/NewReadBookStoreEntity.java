/*
 * Caches book-store list entries in the new_read_book_store table, keyed by a string id that the
 * caller supplies rather than one the table generates. saveOrUpdateList writes each entry by
 * deleting any row with the same id and then replacing it, falling back to save. It clears the
 * table when given an empty list, and getAll reads every row back.
 */
package com.nordaza.code.model.model;

import com.android.volley.db.DbException;
import com.android.volley.db.annotation.Column;
import com.android.volley.db.annotation.Table;
import com.android.volley.db.sqlite.WhereBuilder;
import com.nordaza.code.base.BaseModel;
import com.nordaza.code.base.KutingshuoLibrary;
import com.nordaza.code.util.CheckUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * book store list
 */
@Table(name = "new_read_book_store")
public class NewReadBookStoreEntity extends BaseModel {

    /* id */
    @Column(name = "id", isId = true, autoGen = false)
    public String id = "";
    /* title */
    @Column(name = "name")
    public String name = "";
    /* cover */
    public String photo = "";
    @Column(name = "tip")
    private String tip = "";
    @Column(name = "banner")
    private String banner = "";

    public List<NewReadBookStoreEntity> data = null;

    public List<NewReadBookStoreEntity> getData() {
        return data;
    }

    public void setData(List<NewReadBookStoreEntity> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "new_read_book_store[" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", tip='" + tip + '\'' +
                ", banner='" + banner + '\'' +
                ']';
    }

    /**
     * save
     */
    public static boolean save(NewReadBookStoreEntity entity) {
        // Unlike NewReadBook.save, this reports false when the insert throws.
        try {
            KutingshuoLibrary.getInstance().db.save(entity);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * save or update
     */
    public static boolean saveOrUpdate(NewReadBookStoreEntity entity) {
        // Deletes by id before the replace. Both steps log and continue on failure, and the result
        // is true regardless.
        try {
            KutingshuoLibrary.getInstance().db.delete(NewReadBookStoreEntity.class, WhereBuilder.b("id", "==", entity.getId()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            KutingshuoLibrary.getInstance().db.replace(entity);
        } catch (Exception e) {
            save(entity);
            e.printStackTrace();
        }
        return true;
    }

    public static void saveOrUpdateList(List<NewReadBookStoreEntity> list) {
        // An empty list wipes all cached entries; with a non-empty list, entries missing from it
        // stay in the table.
        if (!CheckUtil.isEmpty(list)) {
            for (NewReadBookStoreEntity entity : list) {
                saveOrUpdate(entity);
            }
        } else {
            deleteAll();
        }
    }

    public static void deleteAll() {
        try {
            KutingshuoLibrary.getInstance().db.deleteAll(NewReadBookStoreEntity.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public static List<NewReadBookStoreEntity> getAll() {
        // Starts as an empty list, so a DbException yields an empty list rather than null; on
        // success the result is whatever findAll returns.
        List<NewReadBookStoreEntity> list = new ArrayList<>();
        try {
            list = KutingshuoLibrary.getInstance().db.findAll(NewReadBookStoreEntity.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
        return list;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public String getBanner() {
        return banner;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }
}

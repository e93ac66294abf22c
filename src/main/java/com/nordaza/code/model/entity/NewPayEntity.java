/*
 * One class covers the reply, its data object and each list entry, so the whole answer parses with
 * a single type. All scalar fields, price and has_buy included, are strings starting empty, so
 * callers compare or parse them as text.
 */
package com.nordaza.code.model.entity;

import com.nordaza.code.base.BaseModel;
import com.nordaza.code.model.model.NewReadBook;

import java.util.List;

/**
 * Reply of getPayData: the book (or set of books) on sale. list[0].booklist holds a set's books.
 */
public class NewPayEntity extends BaseModel {
	public String id = "";
	public String name = "";
	public String photo = "";
	public String file_url = "";
	public String grade = "";
	public String season = "";
	public String price = "";
	public String introduction = "";
	public String difficulty = "";
	public String read_count = "";
	public String has_buy = "";
	/**
	 * Null when the reply has no list key, so callers must check it, and its size, before reading
	 * index 0.
	 */
	public List<NewPayEntity> list = null;
	/**
	 * Typed as NewReadBook rather than this class, so a set's books parse with that type's fields.
	 */
	public List<NewReadBook> booklist = null;
	public NewPayEntity data = null;

	public NewPayEntity() {
	}

	public NewPayEntity getData() {
		return data;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getPhoto() {
		return photo;
	}

	public String getFile_url() {
		return file_url;
	}

	public String getGrade() {
		return grade;
	}

	public String getSeason() {
		return season;
	}

	public String getPrice() {
		return price;
	}

	public String getIntroduction() {
		return introduction;
	}

	public String getDifficulty() {
		return difficulty;
	}

	public String getRead_count() {
		return read_count;
	}

	public String getHas_buy() {
		return has_buy;
	}

	public List<NewPayEntity> getList() {
		return list;
	}

	public List<NewReadBook> getBooklist() {
		return booklist;
	}
}

/*
 * Maps one row of the book table, storing gradeId, curriculumId and sequence alongside name, image
 * and grade name, and also serves as a reply wrapper whose data list holds parsed books. Only
 * fields marked @Column are stored, and getAllList reads every row back through the shared
 * database.
 */
package com.nordaza.code.model.BookDB;

import com.android.volley.db.annotation.Column;
import com.android.volley.db.annotation.Table;
import com.android.volley.db.sqlite.Selector;
import com.nordaza.code.base.BaseModel;
import com.nordaza.code.base.KutingshuoLibrary;

import java.util.List;

@Table(name = "book")
public class BookModel extends BaseModel {
	@Column(name = "id", isId = true)
	public int id;
	@Column(name = "name")
	public String name;
	@Column(name = "img")
	public String img;
	/**
	 * Not a column, so photo lives only in memory and a book read from the table has it as the
	 * empty string set here.
	 */
	public String photo = "";
	@Column(name = "gradeName")
	public String gradeName = "";
	@Column(name = "booktype")
	public int booktype = 0;

	@Override
	public String toString() {
		// Shows curriculumId and gradeId but leaves out sequence and photo.
		return "book[id=" + id + ", name='" + name + "', " + "img='" + img
				+ "', gradeName='" + gradeName + "', curriculumId="
				+ curriculumId + ", " + "booktype=" + booktype + ", gradeId="
				+ gradeId + "]";
	}

	public String getName() {
		return name;
	}

	public int getBooktype() {
		return booktype;
	}

	public String getGradeName() {
		return gradeName;
	}

	public String getPhoto() {
		return photo;
	}

	public void setBooktype(int booktype) {
		this.booktype = booktype;
	}

	public void setData(List<BookModel> data) {
		this.data = data;
	}

	public void setGradeName(String gradeName) {
		this.gradeName = gradeName;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	@Column(name = "gradeId")
	public int gradeId;

	public List<BookModel> getData() {
		return data;
	}

	@Column(name = "curriculumId")
	public int curriculumId;
	@Column(name = "sequence")
	public int sequence;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public BookModel() {
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public int getGradeId() {
		return gradeId;
	}

	public void setGradeId(int gradeId) {
		this.gradeId = gradeId;
	}

	public int getCurriculumId() {
		return curriculumId;
	}

	public void setCurriculumId(int curriculumId) {
		this.curriculumId = curriculumId;
	}

	public int getSequence() {
		return sequence;
	}

	public void setSequence(int sequence) {
		this.sequence = sequence;
	}

	/**
	 * Not a column; it is never stored and stays null unless setData is called or a parser fills
	 * it.
	 */
	public List<BookModel> data = null;

	/**
	 * Returns the rows sorted on the id column, or null rather than an empty list when the query
	 * throws, so callers must check for null before iterating.
	 */
	public static List<BookModel> getAllList() {
		List<BookModel> models = null;
		try {
			models = KutingshuoLibrary.getInstance().db.findAll(Selector
					.from(BookModel.class).orderBy("id", true));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return models;
	}
}

/*
 * Row of the read_book table with one string key (id) plus string bookId, unitId, name and photo;
 * every field starts as an empty string, so an unset value is never null.
 */
package com.nordaza.code.model.BookDB;

import com.android.volley.db.annotation.Column;
import com.android.volley.db.annotation.Table;
import com.nordaza.code.base.BaseModel;

/**
 * 已下载的绘本单元.
 */
@Table(name = "read_book")
public class ReadBook extends BaseModel {
	@Column(name = "id", isId = true)
	public String id = "";
	@Column(name = "bookId")
	public String bookId = "";
	@Column(name = "unitId")
	public String unitId = "";
	@Column(name = "name")
	public String name = "";
	@Column(name = "photo")
	public String photo = "";

	public ReadBook() {
	}
}

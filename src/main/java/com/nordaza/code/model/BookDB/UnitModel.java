/*
 * Row of the unit table: int id as key, int bookId, a name and an int sequence column; numbers
 * default to 0 and the name to an empty string.
 */
package com.nordaza.code.model.BookDB;

import com.android.volley.db.annotation.Column;
import com.android.volley.db.annotation.Table;
import com.nordaza.code.base.BaseModel;

/**
 * 单元.
 */
@Table(name = "unit")
public class UnitModel extends BaseModel {
	@Column(name = "id", isId = true)
	public int id = 0;
	@Column(name = "bookId")
	public int bookId = 0;
	@Column(name = "name")
	public String name = "";
	@Column(name = "sequence")
	public int sequence = 0;

	public UnitModel() {
	}
}

/*
 * Row of the local "grade" table, keyed by id with a display name. As a BaseModel it can also be
 * parsed from a reply envelope.
 */
package com.nordaza.code.model.BookDB;

import com.android.volley.db.annotation.Column;
import com.android.volley.db.annotation.Table;
import com.nordaza.code.base.BaseModel;

/**
 * 年级.
 */
@Table(name = "grade")
public class GradeModel extends BaseModel {
	@Column(name = "id", isId = true)
	public int id = 0;
	@Column(name = "name")
	public String name = "";

	public GradeModel() {
	}
}

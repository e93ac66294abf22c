/*
 * One stored row linking a user, a book and one of that book's units, with an integer selection
 * flag; the annotations map each field to a column of user_unit_music.
 */
package com.nordaza.code.model.BookDB;

import com.android.volley.db.annotation.Column;
import com.android.volley.db.annotation.Table;
import com.nordaza.code.base.BaseModel;

/**
 * 用户在早晚听里选中的单元.
 */
@Table(name = "user_unit_music")
public class UserUnitMusicDB extends BaseModel {
	/**
	 * The database generates this id (autoGen), so a new row leaves it at 0.
	 */
	@Column(name = "id", isId = true, autoGen = true)
	public int id = 0;
	@Column(name = "userId")
	public String userId = "";
	@Column(name = "bookId")
	public String bookId = "";
	@Column(name = "unitId")
	public String unitId = "";
	@Column(name = "isSelect")
	public int isSelect = 0;

	public UserUnitMusicDB() {
	}
}

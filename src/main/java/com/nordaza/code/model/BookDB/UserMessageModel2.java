package com.nordaza.code.model.BookDB;

import com.android.volley.db.annotation.Column;
import com.android.volley.db.annotation.Table;
import com.android.volley.ext.tools.DbTools;
import com.nordaza.code.base.BaseModel;

import java.util.List;

/**
 * The older table of UserMessageModel rows; DbUpgradeHandler moves them into UserMessageModel.
 */
@Table(name = "user_message2")
public class UserMessageModel2 extends BaseModel {
	@Column(name = "id", isId = true, autoGen = true)
	public int id = 0;
	@Column(name = "userid")
	public String userid = "";
	@Column(name = "unitid")
	public int unitid = 0;
	@Column(name = "partnumber")
	public int partnumber = 0;
	@Column(name = "type")
	public String type = "";
	@Column(name = "length")
	public int length = 0;
	@Column(name = "content")
	public String content = "";

	public UserMessageModel2() {
	}

	public static List<UserMessageModel2> getAllList(DbTools db) {
		try {
			return db.findAll(UserMessageModel2.class);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static void deleteAll(DbTools db) {
		try {
			db.deleteAll(UserMessageModel2.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

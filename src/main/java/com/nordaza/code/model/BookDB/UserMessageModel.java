package com.nordaza.code.model.BookDB;

import com.android.volley.db.annotation.Column;
import com.android.volley.db.annotation.Table;
import com.android.volley.db.sqlite.Selector;
import com.android.volley.db.sqlite.WhereBuilder;
import com.android.volley.ext.tools.DbTools;
import com.nordaza.code.base.BaseModel;
import com.nordaza.code.base.KutingshuoLibrary;
import com.nordaza.code.util.CheckUtil;

import java.util.List;

/**
 * Facts about a part for one user, one row per type. Type "textword": length is the part's
 * sentence count.
 */
@Table(name = "user_message")
public class UserMessageModel extends BaseModel {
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

	public UserMessageModel() {
	}

	/**
	 * Matches all four key columns, so normally at most one row comes back given how saveOrUpdate
	 * writes; a failed query returns null.
	 */
	public static List<UserMessageModel> getAllList(String userid, int unitid, int partnumber, String type) {
		List<UserMessageModel> list = null;
		try {
			list = KutingshuoLibrary.getInstance().db.findAll(Selector.from(UserMessageModel.class)
					.where(WhereBuilder.b("userid", "==", userid).and("unitid", "==", unitid)
							.and("partnumber", "==", partnumber).and("type", "==", type)));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Uses the shared database from KutingshuoLibrary; the package-private overload lets
	 * saveOrUpdateList pass the handle it was given.
	 */
	public static boolean saveOrUpdate(UserMessageModel model) {
		return saveOrUpdate(KutingshuoLibrary.getInstance().db, model);
	}

	static boolean saveOrUpdate(DbTools db, UserMessageModel model) {
		try {
			// Deleting first makes a repeated save replace the row instead of adding one; if the
			// delete throws, save is skipped and false is returned.
			db.delete(UserMessageModel.class, WhereBuilder.b("userid", "==", model.userid)
					.and("unitid", "==", model.unitid).and("partnumber", "==", model.partnumber)
					.and("type", "==", model.type));
			// Reached only after the delete succeeded, so a failure here returns false with the
			// matching rows already removed.
			db.save(model);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	public static void initTable(DbTools db) {
		try {
			db.createTableIfNotExist(UserMessageModel.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void saveOrUpdateList(DbTools db, List<UserMessageModel2> list) {
		// Emptiness is tested in the loop condition, so a list CheckUtil finds empty copies
		// nothing.
		for (int i = 0; !CheckUtil.isEmpty(list) && i < list.size(); i++) {
			UserMessageModel2 old = list.get(i);
			// A fresh model keeps id 0; old.id is not carried over, only the key and payload
			// columns are.
			UserMessageModel model = new UserMessageModel();
			model.userid = old.userid;
			model.unitid = old.unitid;
			model.partnumber = old.partnumber;
			model.type = old.type;
			model.length = old.length;
			model.content = old.content;
			// The boolean result is ignored, so one failed row does not stop the remaining ones.
			saveOrUpdate(db, model);
		}
	}
}

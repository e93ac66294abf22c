/*
 * Unit model with three roles: a row of net_unit, the envelope of a unit-list reply (data), and
 * the holder of its parts from the UnitXML table. getAllList joins the two tables by hand,
 * saveOrUpdateList writes both and links each part to its unit, and clearTable empties both.
 * switchSaveVersion must run on a fresh server list before clearTable so the download state
 * carries over.
 */
package com.nordaza.code.model.BookDB;

import com.android.volley.db.annotation.Column;
import com.android.volley.db.annotation.Table;
import com.android.volley.db.sqlite.Selector;
import com.android.volley.db.sqlite.WhereBuilder;
import com.android.volley.ext.RequestInfo;
import com.nordaza.code.base.BaseModel;
import com.nordaza.code.base.KutingshuoLibrary;
import com.nordaza.code.model.XML.UnitXML;
import com.nordaza.code.net.NetLoading;
import com.nordaza.code.util.CheckUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 课本的单元. Its parts (unitXMLs) are kept in the UnitXML table under unitId = this unit's id.
 */
@Table(name = "net_unit")
public class NetUnitModel extends BaseModel {
	@Column(name = "id", isId = true)
	public String id = "";
	@Column(name = "bookId")
	public String bookId = "";
	@Column(name = "name")
	public String name = "";
	@Column(name = "is_free")
	public String is_free = "0";
	/**
	 * 1 once the unit's zip has been fetched; oldversion is then the version fetched.
	 */
	@Column(name = "isDownload")
	public int isDownload = 0;
	@Column(name = "version")
	public String version = "";
	@Column(name = "oldversion")
	public String oldversion = "";

	public boolean isOpen = false;

	/**
	 * getAllList fills this from the rows whose unitId equals this unit's id; it starts empty.
	 */
	public List<UnitXML> unitXMLs = new ArrayList<UnitXML>();

	public List<NetUnitModel> data = null;

	public NetUnitModel() {
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getBookId() {
		return bookId;
	}

	public void setBookId(String bookId) {
		this.bookId = bookId;
	}

	public String getIs_free() {
		return is_free;
	}

	public int getIsDownload() {
		return isDownload;
	}

	public String getVersion() {
		return version;
	}

	public String getOldversion() {
		return oldversion;
	}

	public List<UnitXML> getUnitXMLs() {
		return unitXMLs;
	}

	public static List<NetUnitModel> getAllList() {
		List<NetUnitModel> models = null;
		try {
			models = KutingshuoLibrary.getInstance().db.findAll(NetUnitModel.class);
			// Runs one query per unit and replaces each unit's list, so a unit with no parts ends
			// with an empty list, never null. If a query throws, the units read so far are still
			// returned, and the later ones come back without their loaded parts.
			for (int i = 0; !CheckUtil.isEmpty(models) && i < models.size(); i++) {
				List<UnitXML> parts = KutingshuoLibrary.getInstance().db.findAll(Selector.from(UnitXML.class)
						.where(WhereBuilder.b("unitId", "==", models.get(i).id)));
				models.get(i).unitXMLs = new ArrayList<UnitXML>();
				if (!CheckUtil.isEmpty(parts)) {
					models.get(i).unitXMLs.addAll(parts);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return models;
	}

	public static boolean clearTable() {
		try {
			// Empties every unit and every part of all books, not just one book.
			KutingshuoLibrary.getInstance().db.deleteAll(NetUnitModel.class);
			KutingshuoLibrary.getInstance().db.deleteAll(UnitXML.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}

	public static boolean saveOrUpdateList(List<NetUnitModel> entities) {
		// An empty list writes nothing and still returns true.
		if (CheckUtil.isEmpty(entities)) {
			return true;
		}
		try {
			KutingshuoLibrary.getInstance().db.replaceAll(entities);
			for (NetUnitModel unit : entities) {
				if (CheckUtil.isEmpty(unit.unitXMLs)) {
					continue;
				}
				for (UnitXML part : unit.unitXMLs) {
					try {
						// Links each part to its unit: id "12" sets unitId to 12. A non-numeric id
						// leaves the part's unitId as it was.
						part.unitId = Integer.parseInt(unit.id);
					} catch (NumberFormatException e) {
					}
				}
				KutingshuoLibrary.getInstance().db.replaceAll(unit.unitXMLs);
			}
		} catch (Exception e) {
			// Any failure stops the loop. Units written before it stay, and true is still
			// returned.
			e.printStackTrace();
		}
		return true;
	}

	/**
	 * Carries each stored unit's download state and downloaded version over to the fresh list
	 * from the server, before the table is cleared and refilled with it.
	 */
	public static void switchSaveVersion(List<NetUnitModel> units) {
		List<NetUnitModel> saved = null;
		try {
			saved = KutingshuoLibrary.getInstance().db.findAll(NetUnitModel.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// No stored rows, a read failure or an empty fresh list all leave the fresh list
		// untouched.
		if (CheckUtil.isEmpty(units) || CheckUtil.isEmpty(saved)) {
			return;
		}
		for (NetUnitModel unit : units) {
			for (NetUnitModel old : saved) {
				// Units are matched by id. A unit that is new on the server keeps the isDownload
				// and oldversion its reply gave it, and version is never copied, so it stays the
				// server's.
				if (old.id.equals(unit.id)) {
					unit.isDownload = old.isDownload;
					unit.oldversion = old.oldversion;
					break;
				}
			}
		}
	}

	/**
	 * Fetches the units of the chosen book (NetBookModel.getBookId()).
	 */
	public static void updateUnitList(RequestInfo.NetRequestCallback callback) {
		// With no chosen book, getBookId is 0, so the request asks for book "0".
		NetLoading.getInstance().getUnitList(KutingshuoLibrary.getInstance().context,
				String.valueOf(NetBookModel.getBookId()), callback);
	}
}

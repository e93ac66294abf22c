/*
 * Keeps one list object for the units under two field names, so the adapter sees each refill
 * without being handed a new list. Both load paths start from the book id in
 * NetBookModel.getBookId(). They end in one of the two hooks, either from the network callbacks or
 * from loadLocalUnits.
 */
package com.nordaza.code.activity.study;

import com.nordaza.code.base.BaseActivity;
import com.nordaza.code.model.BookDB.NetBookModel;
import com.nordaza.code.model.BookDB.NetUnitModel;
import com.nordaza.code.net.NetLoading;
import com.nordaza.code.util.CheckUtil;
import com.nordaza.code.util.PreferencesUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the unit screens: the chosen book (currentBook) and its units. Online, loadBook asks the
 * server for the chosen book again (its price and purchase may have changed) and then for its
 * units; offline, both come from the local tables. Subclasses show them in onBookChanged and
 * onUnitsLoaded.
 */
public abstract class StudyBaseActivity extends BaseActivity {

	/**
	 * Null until readCurrentBook runs. That method always leaves a model here, building one from
	 * preferences when the table has no matching row.
	 */
	public NetBookModel currentBook = null;

	/**
	 * The units of the chosen book. The callbacks refill this list in place.
	 */
	public List<NetUnitModel> unitList = new ArrayList<NetUnitModel>();

	/**
	 * What the unit adapter draws: the same list as unitList.
	 */
	public List<NetUnitModel> groupList = unitList;

	/**
	 * Book, then units: BookListRequestCallback and its UnitUpdateRequestCallback.
	 */
	protected void loadBook() {
		readCurrentBook();
		// readCurrentBook runs first so that currentBook.id is set before the request below reads
		// it.
		if (!isNetworkAvailable(this)) {
			loadLocalUnits();
			return;
		}
		NetLoading.getInstance().studyChooseBook(this, currentBook.id, new BookListRequestCallback(this));
	}

	/**
	 * Units only (UnitListRequestCallback); offline from the local table.
	 */
	protected void reloadUnitList() {
		if (!isNetworkAvailable(this)) {
			loadLocalUnits();
			return;
		}
		NetLoading.getInstance().getUnitList(this, String.valueOf(NetBookModel.getBookId()), new UnitListRequestCallback(this));
	}

	/**
	 * The chosen book from the book table, or, before the chooser has listed the books, from what
	 * the choice stored.
	 */
	protected void readCurrentBook() {
		String bookId = String.valueOf(NetBookModel.getBookId());
		List<NetBookModel> books = NetBookModel.getAllList();
		// The empty check sits in the loop condition, so a null or empty table falls straight
		// through to the preference fallback.
		for (int i = 0; !CheckUtil.isEmpty(books) && i < books.size(); i++) {
			if (bookId.equals(books.get(i).id)) {
				currentBook = books.get(i);
				return;
			}
		}
		currentBook = new NetBookModel();
		currentBook.id = bookId;
		currentBook.name = PreferencesUtil.getPreferences("USER_CHOOSE_BOOK_NAME", "");
		currentBook.gradeName = PreferencesUtil.getPreferences("USER_CHOOSE_BOOK_NAME_GRADE", "");
		// The type defaults to "0" when nothing was stored, the other fields to an empty string.
		currentBook.type = PreferencesUtil.getPreferences("CHOOSE_BOOK_TYPE", "0");
		currentBook.price = PreferencesUtil.getPreferences("CHOOSE_BOOK_PRICE", "");
	}

	/**
	 * The stored units of the chosen book.
	 */
	protected void loadLocalUnits() {
		String bookId = String.valueOf(NetBookModel.getBookId());
		List<NetUnitModel> units = NetUnitModel.getAllList();
		// Cleared in place rather than replaced, so groupList, which is the same object, keeps
		// tracking it.
		unitList.clear();
		for (int i = 0; !CheckUtil.isEmpty(units) && i < units.size(); i++) {
			if (bookId.equals(units.get(i).bookId)) {
				unitList.add(units.get(i));
			}
		}
		onUnitsLoaded();
	}

	/**
	 * The server's copy of the chosen book is in currentBook and stored.
	 */
	protected void onBookChanged() {
	}

	/**
	 * unitList holds the chosen book's units.
	 */
	protected void onUnitsLoaded() {
	}
}

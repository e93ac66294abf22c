/*
 * Carries a picture-book screen from a tapped book to the reader. openBook chooses the pay screen,
 * the read dialog or a download, and treats map.xml in the book's folder as the test for
 * downloaded. When a download ends, a broadcast reaches BookDownloadedReceiver, which calls
 * openBook again. The dialog's choices start the reader, the end page or look and say for a
 * result. onActivityResult then refreshes the books and either closes or reshows the last dialog.
 * Subclasses fill in the empty hooks such as refreshBookList.
 */
package com.nordaza.code.activity.newread.base;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.nordaza.code.activity.newread.ReadBookActivity;
import com.nordaza.code.activity.newread.ReadEndActivity;
import com.nordaza.code.activity.pay.PayActivity;
import com.nordaza.code.activity.study.LookAndSayActivity;
import com.nordaza.code.base.AppConstants;
import com.nordaza.code.base.BaseActivity;
import com.nordaza.code.base.KutingshuoLibrary;
import com.nordaza.code.debug.AppConfig;
import com.nordaza.code.model.BookDB.NetUnitModel;
import com.nordaza.code.model.XML.UnitXML;
import com.nordaza.code.model.model.NewReadBook;
import com.nordaza.code.net.FileLoadInfo;
import com.nordaza.code.net.NetLoading;
import com.nordaza.code.util.CheckUtil;
import com.nordaza.code.widget.DialogManager;
import com.nordaza.ktslib.R;

import java.io.File;
import java.util.List;

/**
 * Base of the picture-book screens outside the centre: series detail, book lists and end pages.
 * openBook sends a book still to be bought to the pay screen, shows the dialog (read, practise,
 * share) of a book on disk, and downloads any other first. FileLoadInfo announces the finished
 * download with NEW_LIB_READ_MSG_ACTION; the screen in front then opens the book.
 */
public abstract class LibraryBaseNewReadActivity extends BaseActivity implements DialogManager.ReadBookListener {
	private final BroadcastReceiver downloadReceiver = new BookDownloadedReceiver(this);
	/** Only the screen in front opens a book whose download finished. */
	boolean inFront = false;
	/** The book whose dialog was shown last; it comes back after reading. */
	private NewReadBook dialogBook = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered here rather than in onResume, so a screen in the background still redraws its
		// books when a download ends.
		registerReceiver(downloadReceiver, new IntentFilter(AppConstants.NEW_LIB_READ_MSG_ACTION));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Set on resume and cleared on pause; the receiver uses it as its test for being in front.
		inFront = true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		inFront = false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(downloadReceiver);
	}

	/** Hook for a screen that loads its data apart from onCreate. */
	protected void initData() {
	}

	public void setLoading(boolean isLoading) {
	}

	public void onRightChanged(boolean right) {
	}

	/** Redraws the screen's books after a download or a return from reading. */
	public void refreshBookList(boolean visibleView) {
	}

	/**
	 * Order of tests: is_free "1" with has_buy not "1" goes to PayActivity when online and to a
	 * no-network dialog otherwise. Failing that, a book on disk gets the read dialog and any other
	 * book is downloaded. A null book does nothing.
	 */
	public void openBook(NewReadBook book) {
		if (CheckUtil.isEmpty(book)) {
			return;
		}
		if ("1".equals(book.getIs_free()) && !"1".equals(book.getHas_buy())) {
			if (isNetworkAvailable(this)) {
				Intent intent = new Intent(this, PayActivity.class);
				intent.putExtra(PayActivity.EXTRA_BOOK_ID, book.getBookId());
				intent.putExtra(PayActivity.EXTRA_IS_FROM, 1);
				startActivity(intent);
			} else {
				showNetStatusDialog(this, "没有联网哦!\n快把网络打开吧!");
			}
		} else if (isBookDownloaded(book)) {
			showReadDialog(book);
		} else {
			downloadOrOpenBook(book);
		}
	}

	/**
	 * Can also be called from outside openBook. A book already on disk loops back to openBook and
	 * its dialog; otherwise FileLoadInfo fetches the unit zip and the finish is announced through
	 * the broadcast.
	 */
	public void downloadOrOpenBook(NewReadBook book) {
		if (isBookDownloaded(book)) {
			openBook(book);
		} else {
			FileLoadInfo.downLoadUtilZipRead(this, new FileLoadCallback(this), book.getUnitId(), book.getBookId(), book.name, book);
		}
	}

	public boolean isBookDownloaded(NewReadBook book) {
		// A download that stopped before map.xml was written counts as not downloaded.
		return new File(KutingshuoLibrary.getInstance().getBookRootPath() + bookFolder(book) + "/map.xml").exists();
	}

	/** "curriculum_<curriculumId>_book_<bookId>_unit_<unitId>", where FileLoadInfo unzips it. */
	static String bookFolder(NewReadBook book) {
		AppConfig.prepare();
		// Example: curriculum 5, book 12, unit 3 gives curriculum_5_book_12_unit_3.
		return "curriculum_" + AppConfig.curriculumId + "_book_" + book.getBookId() + "_unit_" + book.getUnitId();
	}

	void showReadDialog(NewReadBook book) {
		// Remembered before anything else so onActivityResult can reshow this dialog. The open
		// dialog is dismissed and the reading history is loaded into the book before the new
		// dialog appears.
		dialogBook = book;
		DialogManager.getInstance().dismissCurrentDialog(true);
		NewReadBook.loadHistoryBookMsg(book);
		DialogManager.getInstance().showReadBookDialog(this, book, this);
	}

	@Override
	public void onRead(NewReadBook book) {
		openReadBook(book);
	}

	@Override
	public void onExercise(NewReadBook book) {
		openLookAndSay(book);
	}

	@Override
	public void onShare(NewReadBook book) {
		shareBook(book);
	}

	/** A book read to its end opens on its end page (160), any other in the reader (151). */
	public void openReadBook(NewReadBook book) {
		if (book.getIsMoveToEndPage() == 1) {
			Intent intent = new Intent(this, ReadEndActivity.class);
			intent.putExtra("READ_END_PARTITON", book);
			startActivityForResult(intent, 160);
			return;
		}
		// When loadUnit returns null, the choice does nothing.
		NetUnitModel unit = loadUnit(book);
		if (!CheckUtil.isEmpty(unit)) {
			Intent intent = new Intent(this, ReadBookActivity.class);
			intent.putExtra("ACTIVITY_INTENT_READLISTEN_BOOK", unit);
			intent.putExtra("SHOPPING_CART_LIST", book);
			startActivityForResult(intent, 151);
		}
	}

	public void openLookAndSay(NewReadBook book) {
		NetUnitModel unit = loadUnit(book);
		if (!CheckUtil.isEmpty(unit)) {
			Intent intent = new Intent(this, LookAndSayActivity.class);
			intent.putExtra(AppConstants.READING_UNIT_IS_POINT_KEY, true);
			intent.putExtra(AppConstants.READING_UNIT_NAME_KEY, book.name);
			intent.putExtra(AppConstants.READING_UNIT_BOOK_ID_KEY, book.getBookId());
			// Only the first part of the map goes to look and say; it is the part loadUnit gave a
			// unitId.
			intent.putExtra(AppConstants.READING_UNIT_KEY, unit.getUnitXMLs().get(0));
			startActivityForResult(intent, 1105);
		}
	}

	/**
	 * The downloaded book's map as the reader takes it; null when the map has no parts or the unit
	 * id is not a number.
	 */
	static NetUnitModel loadUnit(NewReadBook book) {
		List<UnitXML> parts = UnitXML.getMapXMLData(bookFolder(book) + "/map.xml");
		if (CheckUtil.isEmpty(parts)) {
			return null;
		}
		NetUnitModel unit = new NetUnitModel();
		unit.unitXMLs.addAll(parts);
		unit.isDownload = 1;
		unit.setBookId(book.getBookId());
		unit.setId(book.getUnitId());
		try {
			// The parse comes after the model is filled, so a non-numeric id throws the whole unit
			// away. Example: unit id "12" sets part 0's unitId to 12, while "u12" returns null.
			parts.get(0).unitId = Integer.parseInt(book.getUnitId());
		} catch (NumberFormatException e) {
			return null;
		}
		return unit;
	}

	public void shareBook(NewReadBook book) {
		// Offline or without a book, nothing happens; ShareInfoCallback receives the share data.
		if (isNetworkAvailable(this) && !CheckUtil.isEmpty(book)) {
			NetLoading.getInstance().getReadbookShareData(this, book.getBookId(), new ShareInfoCallback(this));
		}
	}

	public void readAgain(NewReadBook book) {
		// Clearing and saving the end-page flag sends openReadBook to the reader branch instead of
		// the end page.
		book.setIsMoveToEndPage(0);
		NewReadBook.saveOrUpdateMsg(book);
		openReadBook(book);
	}

	/**
	 * Back from reading, practice or an end page: -10 (back to the shelf) closes the book's
	 * dialog, any other answer shows it again.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only results for the three request codes started here count, and only when the child set
		// INTENT_RESULT_BACK, as setResultCode always does.
		if ((requestCode == 151 || requestCode == 160 || requestCode == 1105)
				&& !CheckUtil.isEmpty(data) && data.getBooleanExtra("INTENT_RESULT_BACK", false)) {
			refreshBookList(true);
			if (data.getIntExtra(AppConstants.PRACTICE_LOAD_ITEM_KEY, -1) == -10) {
				DialogManager.getInstance().dismissCurrentDialog(true);
			} else if (!CheckUtil.isEmpty(dialogBook)) {
				showReadDialog(dialogBook);
			}
		}
	}

	/** The caller reads the code under PRACTICE_LOAD_ITEM_KEY; the result itself is always OK. */
	protected void setResultCode(int resultCode) {
		// Both setBackResult and setResultStatus end here, so they behave the same.
		Intent intent = new Intent();
		intent.putExtra(AppConstants.PRACTICE_LOAD_ITEM_KEY, resultCode);
		intent.putExtra("INTENT_RESULT_BACK", true);
		setResult(RESULT_OK, intent);
	}

	public void setBackResult(int resultCode) {
		setResultCode(resultCode);
	}

	public void setResultStatus(int resultCode) {
		setResultCode(resultCode);
	}

	public void setLeftButton(int textId, View.OnClickListener listener) {
		setLeftButtonText(getString(textId));
		setLeftButtonListener(listener);
	}

	/**
	 * The listener goes on the enclosing layout so the whole right area is the tap target. Each
	 * view is looked up in the current layout and skipped when CheckUtil reports it empty.
	 */
	public void setRightButton(int imageId, View.OnClickListener listener) {
		ImageView image = (ImageView) findViewById(R.id.titlebar_right_imgview);
		if (!CheckUtil.isEmpty(image)) {
			image.setImageResource(imageId);
			image.setVisibility(View.VISIBLE);
		}
		View layout = findViewById(R.id.titlebar_right_layout);
		if (!CheckUtil.isEmpty(layout)) {
			layout.setOnClickListener(listener);
		}
	}
}

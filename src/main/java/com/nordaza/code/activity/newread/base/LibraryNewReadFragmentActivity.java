/*
 * Base of the picture-book host activity. getPagerFragmentManager exposes the support
 * FragmentManager, and every openBook call a page makes becomes the subclass's showBookDialog.
 * bookStoreAction starts as ACTION_BOOK_LIST in a public field that can be replaced.
 * initContentLayout only sets the content view.
 */
package com.nordaza.code.activity.newread.base;

import android.support.v4.app.FragmentManager;

import com.nordaza.code.base.LibraryBaseFragmentActivity;
import com.nordaza.code.model.model.NewReadBook;

/**
 * Host of the picture-book pages (shelf and store). A page opens a book it found on disk through
 * openBook, which shows the book's dialog.
 */
public abstract class LibraryNewReadFragmentActivity extends LibraryBaseFragmentActivity
		implements NewReadFragmentHost, NewReadFragmentHost.NewReadFragmentListener {
	/** The store page reloads its hot reads when this comes with book_list_status 0. */
	public static final String ACTION_BOOK_LIST = "com.nordaza.code.newread.BOOK_LIST";

	public String bookStoreAction = ACTION_BOOK_LIST;

	protected void initContentLayout(int layoutResID) {
		setContentView(layoutResID);
	}

	public FragmentManager getPagerFragmentManager() {
		return getSupportFragmentManager();
	}

	@Override
	public void openBook(NewReadBook book) {
		showBookDialog(book);
	}

	public abstract void showBookDialog(NewReadBook book);
}

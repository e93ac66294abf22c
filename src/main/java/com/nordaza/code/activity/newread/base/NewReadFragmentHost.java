/*
 * Declares no methods of its own. OnNewReadListener offers initTitleView and showBookDialog, and
 * NewReadFragmentListener offers only openBook.
 */
package com.nordaza.code.activity.newread.base;

import com.nordaza.code.model.model.NewReadBook;

/**
 * The two callbacks between the picture-book centre and its pages. They sit here so that
 * LibraryNewReadFragmentActivity can offer them as its own member types and still implement one of
 * them (a class may not implement an interface nested in itself).
 */
public interface NewReadFragmentHost {
	interface OnNewReadListener {
		void initTitleView();

		void showBookDialog(NewReadBook book);
	}

	/** A page found the book on disk and hands it to its host. */
	interface NewReadFragmentListener {
		void openBook(NewReadBook book);
	}
}

/*
 * Hands the NewReadBook it was built with to the ReadBookListener's onExercise on each tap; book,
 * listener and manager are all fixed at construction.
 */
package com.nordaza.code.widget;

import android.view.View;

import com.nordaza.code.model.model.NewReadBook;

/**
 * Closes the dialog before calling onExercise, so a dialog onExercise opens is not dropped.
 */
class ReadBookExerciseListener implements View.OnClickListener {
	final DialogManager dialogManager;
	final DialogManager.ReadBookListener listener;
	final NewReadBook readBook;

	ReadBookExerciseListener(DialogManager dialogManager, DialogManager.ReadBookListener listener, NewReadBook readBook) {
		this.dialogManager = dialogManager;
		this.listener = listener;
		this.readBook = readBook;
	}

	@Override
	public void onClick(View v) {
		dialogManager.dismissCurrentDialog(true);
		// The dialog is closed even when no listener was given.
		if (listener != null) {
			listener.onExercise(readBook);
		}
	}
}

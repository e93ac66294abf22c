/*
 * Shows the stored book list at once, so the screen has content offline, then asks the server
 * through loadBooks. The pull-down refresh calls the same method. ChooseBookRequestCallback
 * handles the reply, and ChooseBookItemListener, given to the adapter, handles the choice.
 * bookList holds what the adapter shows.
 */
package com.nordaza.code.activity.study;

import android.os.Bundle;
import android.view.KeyEvent;

import com.nordaza.code.activity.study.adapter.BookItemClickListener;
import com.nordaza.code.activity.study.adapter.BookListAdapter;
import com.nordaza.code.base.AppConstants;
import com.nordaza.code.base.BaseActivity;
import com.nordaza.code.model.BookDB.NetBookModel;
import com.nordaza.code.net.NetLoading;
import com.nordaza.code.util.CheckUtil;
import com.nordaza.code.widget.XListView;
import com.nordaza.ktslib.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the textbooks to choose from: the stored list first, then the server's. The first choice
 * (extra CHOOSE_BOOK, after login or register) opens home; a later one returns 1000 with
 * INTENT_RESULT_BACK true, and cancel returns 1000 with false.
 */
public class ChooseBookActivity extends BaseActivity {

	XListView refreshView = null;

	List<NetBookModel> bookList = new ArrayList<NetBookModel>();

	BookListAdapter bookAdapter = null;

	/**
	 * No book chosen yet: the choice opens home instead of returning.
	 */
	boolean isFirstChoose = false;

	final BookItemClickListener itemClickListener = new ChooseBookItemListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isFirstChoose = getIntent().getBooleanExtra("CHOOSE_BOOK", false);
		setContentView(R.layout.study_choosebook_activity);
		refreshView = (XListView) findViewById(R.id.choose_book_list);
		// Only pull-down refresh is on; loadBooks fetches the whole list each time.
		refreshView.setLoadMoreEnabled(false);
		refreshView.setOnListRefreshListener(new ChooseBookRefreshListener(this));
		bookAdapter = new BookListAdapter(this, itemClickListener);
		refreshView.setAdapter(bookAdapter);
		List<NetBookModel> storedBooks = NetBookModel.getAllList();
		if (!CheckUtil.isEmpty(storedBooks)) {
			// Grade names are set on the stored books before they are shown.
			NetBookModel.compareSetGradeName(storedBooks);
			bookList.addAll(storedBooks);
			bookAdapter.setBookList(bookList);
		}
		loadBooks();
	}

	@Override
	protected void initTitleBar() {
		// The left button is shown by default; an opener passes SHOW_LEFT_BUTTON_FLAG false to
		// hide it.
		if (getIntent().getBooleanExtra(AppConstants.SHOW_LEFT_BUTTON_FLAG, true)) {
			setLeftButtonListener(new ChooseBookCancelClickListener(this));
		} else {
			showLeftButton(false);
		}
		setTitleText(getString(R.string.user_study_choose_book));
	}

	final void loadBooks() {
		// Offline, a spinner a pull-down started is stopped and the stored list stays.
		if (!isNetworkAvailable(this)) {
			refreshView.setRefreshing(false);
			return;
		}
		refreshView.startRefresh();
		NetLoading.getInstance().getBookList(this, new ChooseBookRequestCallback(this));
	}

	/**
	 * chosen travels as INTENT_RESULT_BACK; the caller finishes.
	 */
	public void setBookResult(int resultCode, boolean chosen) {
		setActivityResult(resultCode, chosen);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Repeated back events from a held key are ignored, so the result is set and the screen
		// finished only once.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			setBookResult(1000, false);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}

/*
 * Lists homework books for the user to pick. Cached books from HomeWorkBookModel appear first,
 * then a request with the current book id is sent and ChooseBookListCallback handles the reply.
 * Picks go through ChooseBookItemClickListener, and a static BookCallback slot lets other code
 * register a handler. The back key closes the page with result 1300 unless chooseMode is set.
 */
package com.nordaza.code.activity.homework;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.nordaza.code.base.AppConstants;
import com.nordaza.code.base.BaseActivity;
import com.nordaza.code.activity.study.adapter.BookItemClickListener;
import com.nordaza.code.activity.study.adapter.BookListAdapter;
import com.nordaza.code.model.BookDB.HomeWorkBookModel;
import com.nordaza.code.net.NetLoading;
import com.nordaza.code.util.CheckUtil;
import com.nordaza.code.widget.XListView;
import com.nordaza.ktslib.R;

import java.util.ArrayList;
import java.util.List;

public class ChooseHomeWorkBookActivity extends BaseActivity implements
		View.OnClickListener {
    
	/**
	 * 书目列表
	 */
	XListView listView = null;
	
	/**书目历史**/
	List<HomeWorkBookModel> bookList = new ArrayList<HomeWorkBookModel>();
	
	/**
	 * 书目Adapter
	 */
	BookListAdapter bookAdapter = null;
	/**
	 * 是否显示返回按钮
	 */
	private boolean isLoginRequired = true;
	/**
	 * 为true时返回键不关闭页面
	 */
	boolean chooseMode = false;
	/**
	 * 当前书籍ID
	 */
	String currentBookId = String.valueOf(HomeWorkBookModel.getBookId());

	public BookItemClickListener itemClickListener = new ChooseBookItemClickListener(
			this);
	
	public interface BookCallback{
		void onBookChosen(Activity activity);
	}

	/**
	 * Static, so a registered callback lasts across instances until replaced; it starts null.
	 */
	static BookCallback callback = null;

	public static BookCallback getCallback() {
		return callback;
	}

	public static void setCallback(BookCallback callback) {
		ChooseHomeWorkBookActivity.callback = callback;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.study_choosebook_activity);
		// When the intent sets CHOOSE_HOMEWORKBOOK, the back key is consumed without closing the
		// page.
		chooseMode = getIntent().getBooleanExtra("CHOOSE_HOMEWORKBOOK", false);
		listView = (XListView) this.findViewById(R.id.choose_book_list);
		loadBooks();
	}

	/**
	 * 初始化旧数据，即上一次加载缓存里的数据
	 */
	private void loadBooks() {
		// Any exception while reading the cache or starting the request is printed and skipped,
		// and load more is still turned off below.
		try {
			bookList = HomeWorkBookModel.getAllList();
			bookAdapter = new BookListAdapter(this, itemClickListener);
			listView.setAdapter(bookAdapter);
			if (!CheckUtil.isEmpty(bookList)) {
				bookAdapter.setBooks(bookList);
			}
			requestBookList();
		} catch (Exception e) {
			e.printStackTrace();
		}
		listView.setLoadMoreEnabled(false);
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	protected void initTitleBar() {
		// The SHOW_LEFT_BUTTON_FLAG extra, default true, decides whether a back button with
		// ChooseBookCancelClickListener is shown.
		isLoginRequired = getIntent().getBooleanExtra(AppConstants.SHOW_LEFT_BUTTON_FLAG, true);
		if (isLoginRequired) {
			showLeftButton(true);
			setLeftButtonListener(new ChooseBookCancelClickListener(this));
		} else {
			showLeftButton(false);
		}
		setTitleText(getString(R.string.user_study_choose_book));
	}

	/**
	 * 网络获取书籍列表
	 */
	private void requestBookList() {
		// The refresh indicator starts before the network check, so it also starts when no request
		// is sent.
		listView.startRefresh();
		if (isNetworkAvailable(this)) {
			NetLoading.getInstance().HomeWorkBookList(this, currentBookId,
					new ChooseBookListCallback(this));
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			if (event.getRepeatCount() == 0) {
				if (chooseMode) {
				} else {
					setActivityResult(1300, false);
					ChooseHomeWorkBookActivity.this.finish();
				}
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onResume() {
		super.onResume();
	}
}

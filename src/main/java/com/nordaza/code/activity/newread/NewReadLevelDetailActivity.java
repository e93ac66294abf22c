/*
 * Shows the graded-reading levels of one book as a vertical list. The book arrives as a serialized
 * intent extra, and its id, name and tip drive the title and the list. Levels stored locally
 * appear at once. A network request is then made, and its callback receives this activity. When
 * the device is offline and nothing is cached, a no-network panel with a refresh button replaces
 * the list. A broadcast on LEVEL_ACTION and a return from payment both start a fresh request.
 */
package com.nordaza.code.activity.newread;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordaza.code.activity.newread.adapter.LevelDetailAdapter;
import com.nordaza.code.activity.newread.base.LibraryBaseNewReadActivity;
import com.nordaza.code.activity.pay.PayDialogManager;
import com.nordaza.code.model.model.LevelReadBook;
import com.nordaza.code.model.model.NewReadBookStoreEntity;
import com.nordaza.code.net.NetLoading;
import com.nordaza.code.util.CheckUtil;
import com.nordaza.ktslib.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 新读本分级阅读 详情 页
 * 
 */
public class NewReadLevelDetailActivity extends LibraryBaseNewReadActivity {

	/** 书本详情 打开书本 广播事件 **/
	public static final String LEVEL_ACTION = "level_action";
	/** 书本详情实体类传参 **/
	public static final String BOOK_DETAIL_EXTRA = "new_read_book_detail";

	/** 书本ID **/
	public String bookId = "";

	/** RecyclerView **/
	public RecyclerView recyclerView;

	/** 适配器 **/
	public LevelDetailAdapter adapter = null;

	/** 书本实体类 **/
	private NewReadBookStoreEntity bookEntity = null;

	public String tip = "";

	public String bookName = "";

	/** 关卡书本列表 **/
	public List<LevelReadBook> levelBooks = new ArrayList<LevelReadBook>();

	/** 无网络页布局 **/
	private LinearLayout noNetworkLayout;

	/** 无网络页 刷新 **/
	private TextView noNetworkRefresh;

	/**
	 * Registered in onCreate and unregistered in onDestroy, so it only listens while the activity
	 * exists.
	 */
	LevelDetailBroadCast receiver = new LevelDetailBroadCast();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.new_read_level_detail_layout);
		IntentFilter intentfilter = new IntentFilter(LEVEL_ACTION);
		this.registerReceiver(receiver, intentfilter);
		// If the extra is missing, bookId stays empty, so loadLevelBooks does nothing and no
		// request is made.
		bookEntity = (NewReadBookStoreEntity) this.getIntent().getSerializableExtra(BOOK_DETAIL_EXTRA);
		if (!CheckUtil.isEmpty(bookEntity)) {
			bookName = bookEntity.getName();
			bookId = bookEntity.getId();
			tip = bookEntity.getTip();
		}
		if (!CheckUtil.isEmpty(bookName)) {
			this.setTitleText(bookName);
		} else {
			// A fixed default title is used when the book has no name.
			this.setTitleText("丽声绘本");
		}
		recyclerView = (RecyclerView) findViewById(R.id.new_read_level_detail_recyclerview);
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		noNetworkLayout = (LinearLayout) findViewById(R.id.level_book_no_network_layout);
		noNetworkRefresh = (TextView) findViewById(R.id.no_network_refresh_tv);
		noNetworkRefresh.setOnClickListener(new LevelDetailRefreshListener(this));
		loadLevelBooks();
	}

	/**
	 * 加载书本详情数据
	 */
	private void loadLevelBooks() {
		if (!CheckUtil.isEmpty(bookId)) {
			boolean showPro = true;
			// Cached levels are shown right away. The progress indicator is only asked for when
			// nothing is cached, so a screen with cached data refreshes quietly.
			List<LevelReadBook> list = LevelReadBook.getLevelReadBookList(bookId, 1);
			if (!CheckUtil.isEmpty(list)) {
				levelBooks = list;
				showLevelBooks(list);
				showPro = false;
			}
			refreshDetail(showPro);
		}
	}

	/**
	 * Loading state changes are ignored here.
	 */
	@Override
	public void setLoading(boolean isLoading) {
	}

	/**
	 * 更新 书本详情数据
	 * 
	 * @param showPro
	 */
	void refreshDetail(boolean showPro) {
		// Offline with a cached list keeps the list visible; the no-network panel appears only
		// when there is nothing to show.
		if (isNetworkAvailable(this)) {
			noNetworkLayout.setVisibility(View.GONE);
			recyclerView.setVisibility(View.VISIBLE);
			NetLoading.getInstance().getNewReadBookDetail(this, showPro, bookId, new LevelReadRequestCallback(this));
		} else {
			if (CheckUtil.isEmpty(levelBooks)) {
				noNetworkLayout.setVisibility(View.VISIBLE);
				recyclerView.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 显示 书本列表
	 * 
	 * @param list
	 */
	public void showLevelBooks(List<LevelReadBook> list) {
		// The adapter is built once and takes tip as it is at that moment. Later calls only swap
		// the data and notify. levelBooks is reassigned here only on the first call.
		if (CheckUtil.isEmpty(adapter)) {
			adapter = new LevelDetailAdapter(this, tip, new LevelDetailItemCallback(this));
			levelBooks = list;
			adapter.setData(list);
			recyclerView.setAdapter(adapter);
		} else {
			adapter.setData(list);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void initTitleBar() {
		this.setLeftButtonText("返回");
		this.setLeftButtonListener(new LevelDetailCloseListener(this));
	}

	@Override
	public void onResume() {
		super.onResume();
		// After a return from payment (waiting flag set, or payState 1), the state moves to 2 and
		// waiting is cleared before the refresh, so the next resume does not refresh again.
		if (PayDialogManager.getInstance().isWaiting() || PayDialogManager.getInstance().payState == 1) {
			PayDialogManager.getInstance().payState = 2;
			PayDialogManager.getInstance().setWaiting(false);
			this.refreshDetail(true);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.unregisterReceiver(receiver);
	}

	public class LevelDetailBroadCast extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Any broadcast on LEVEL_ACTION refreshes without the progress indicator; the intent
			// contents are not read.
			refreshDetail(false);
		}
	}
}

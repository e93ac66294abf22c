/*
 * Hosts a two-page pager with the bookshelf at index 0 and the bookstore at index 1, and
 * updateTabs keeps the tab labels in step. The fragments call back into it to show a book's
 * dialog, or to read, practise or share a book. Reading and practice load the unit's map.xml into
 * netUnitModel and start the reader or LookAndSayActivity for a result. onActivityResult then
 * returns to the bookshelf and reopens or dismisses the book dialog. A receiver, registered in
 * onCreate and unregistered in onDestroy, shows the dialog for a book sent by broadcast. onResume
 * closes out a pending payment by broadcasting a refresh to the visible page.
 */
package com.nordaza.code.activity.newread;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordaza.code.activity.newread.adapter.BaseNewReadAdapter;
import com.nordaza.code.activity.newread.base.LibraryNewReadFragmentActivity;
import com.nordaza.code.activity.newread.widget.BaseNewReadViewPager;
import com.nordaza.code.activity.pay.PayDialogManager;
import com.nordaza.code.activity.study.LookAndSayActivity;
import com.nordaza.code.base.AppConstants;
import com.nordaza.code.base.BaseActivity;
import com.nordaza.code.debug.DebugConfig;
import com.nordaza.code.model.BookDB.NetUnitModel;
import com.nordaza.code.model.BookDB.ReadBook;
import com.nordaza.code.model.XML.UnitXML;
import com.nordaza.code.model.entity.BannerEntity;
import com.nordaza.code.model.model.NewReadBook;
import com.nordaza.code.net.FileLoadInfo;
import com.nordaza.code.net.NetLoading;
import com.nordaza.code.util.CheckUtil;
import com.nordaza.code.util.NetworkUtils;
import com.nordaza.code.widget.DialogManager;
import com.nordaza.ktslib.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class BaseNewReadActivity extends LibraryNewReadFragmentActivity implements View.OnClickListener,LibraryNewReadFragmentActivity.OnNewReadListener,
		FileLoadInfo.DownLoadFileInterface, DialogManager.ReadBookListener{
	BaseNewReadViewPager viewPager;
	private LinearLayout titleBackLayout;
	private TextView bookshelfTab,bookstoreTab;
	private List<Fragment> fragments = new ArrayList<>();
	private BaseNewReadAdapter pagerAdapter;
	/**
	 * Listens for AppConstants.DOWN_BOOK_SELF_MSG_ACTION between onCreate and onDestroy.
	 */
	private BookStoreBroadcast bookStoreReceiver = new BookStoreBroadcast();
	/**
	 * Book last passed to onRead or onExercise; onActivityResult reopens its dialog.
	 */
	private NewReadBook readBook = null;
	/**
	 * Reused for every read or practice launch. Its unit list is cleared and refilled each time,
	 * then passed in the intent.
	 */
	public NetUnitModel netUnitModel = new NetUnitModel();
	public BannerEntity.ListenShareEntity shareEntity = null;
	public static final String BOOK_LIST_STATUS = "book_list_status";

	public class BookStoreBroadcast extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent received) {
			NewReadBook newReadBook = (NewReadBook) received.getSerializableExtra("msg");
			if(!CheckUtil.isEmpty(newReadBook)){
				Intent intent = new Intent();
				intent.setAction("DOWNLOAD_SECCESSFUL");
				intent.putExtra("msg",1);
				sendBroadcast(intent);
				BaseNewReadActivity.this.showBookDialog(newReadBook);
			}
		}
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initContentLayout(R.layout.new_read_base_layout);

		IntentFilter filter = new IntentFilter();
		filter.addAction(AppConstants.DOWN_BOOK_SELF_MSG_ACTION);
		this.registerReceiver(bookStoreReceiver, filter);
		initViews();
		// The listener is set through a static method of the fragment class, so it is not tied to
		// the instance made in initViews.
		NewReadBookSelfFragment.setListener(new NewReadSelfCallback(this));
		// Both image caches are cleared on each create, but only over Wi-Fi.
		if(NetworkUtils.isWifiConnected(this)) {
			ImageLoader.getInstance().clearDiskCache();
			ImageLoader.getInstance().clearMemoryCache();
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// a pending or paying order is marked done and the visible page refreshed
		if (PayDialogManager.getInstance().isWaiting() || PayDialogManager.getInstance().payState == 1) {
			// With payState 2 and waiting false, the next onResume skips this block unless they
			// are set again.
			PayDialogManager.getInstance().payState = 2;
			PayDialogManager.getInstance().setWaiting(false);
			if (viewPager.getCurrentItem() == 0) {
				Intent intent = new Intent();
				intent.setAction("DOWNLOAD_SECCESSFUL");
				intent.putExtra("msg", 2);
				sendBroadcast(intent);
			} else if (viewPager.getCurrentItem() == 1) {
				Intent i = new Intent();
				i.setAction(bookStoreAction);
				i.putExtra(BOOK_LIST_STATUS, 0);
				sendBroadcast(i);
			}
		}
	}
	private void initViews() {
		titleBackLayout = (LinearLayout) findViewById(R.id.new_read_title_back);
		titleBackLayout.setOnClickListener(this);
		bookshelfTab = (TextView) findViewById(R.id.new_read_bookself_tv);
		bookshelfTab.setOnClickListener(this);
		bookstoreTab = (TextView) findViewById(R.id.new_read_bookstore_tv);
		bookstoreTab.setOnClickListener(this);

		viewPager = (BaseNewReadViewPager) findViewById(R.id.new_read_viewpager);
		// The order of adding fixes the page indices: 0 is the bookshelf and 1 the bookstore,
		// matching updateTabs and switchPage.
		fragments.add(new NewReadBookSelfFragment(this,this));
		fragments.add(new NewReadBookStoreFragment(this,this));

		pagerAdapter = new BaseNewReadAdapter(getPagerFragmentManager(), fragments);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(new ReadPageChangeListener(this));

		updateTabs(0);
		viewPager.setCurrentPage(0,false);
	}

	/**
	 * Any num other than 0 or 1 does nothing.
	 */
	void switchPage(int num){
		if(num == 0){
			updateTabs(0);
			viewPager.setCurrentPage(0,false);
		}else if(num == 1){
			updateTabs(1);
			viewPager.setCurrentPage(1,false);
		}
	}

	/**
	 * The selected tab gets white text and its select image, the other gets default blue and its
	 * noselect image; values other than 0 and 1 change nothing.
	 */
	final void updateTabs(int selectedPosition) {
		if (selectedPosition == 0) {
			bookshelfTab.setTextColor(getResources().getColor(R.color.white));
			bookshelfTab.setBackgroundResource(R.mipmap.icon_new_read_bookself_select);
			bookstoreTab.setTextColor(getResources().getColor(R.color.default_blue));
			bookstoreTab.setBackgroundResource(R.mipmap.icon_new_read_bookstore_noselect);
		} else if (selectedPosition == 1) {
			bookshelfTab.setTextColor(getResources().getColor(R.color.default_blue));
			bookshelfTab.setBackgroundResource(R.mipmap.icon_new_read_bookself_noselect);
			bookstoreTab.setTextColor(getResources().getColor(R.color.white));
			bookstoreTab.setBackgroundResource(R.mipmap.icon_new_read_bookstore_select);
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();

		if (id == R.id.new_read_title_back) {
			finish();
		}  else if (id == R.id.new_read_bookself_tv) {
			updateTabs(0);
			// Tab taps use the pager's setCurrentItem, while initViews and switchPage call
			// setCurrentPage with false.
			viewPager.setCurrentItem(0);
		} else if (id == R.id.new_read_bookstore_tv) {
			updateTabs(1);
			viewPager.setCurrentItem(1);
		}
	}

	@Override
	public void initTitleView() {

	}

	@Override
	public void getUnitSencentdataMsg(String result) {

	}

	@Override
	public void showBookDialog(NewReadBook book) {
		// Any open dialog is closed first, so only the new book's dialog shows; the book passes
		// through NewReadBook.loadHistoryBookMsg before it is displayed.
		if(!CheckUtil.isEmpty(book)){
			DialogManager.getInstance().dismissCurrentDialog(true);
			NewReadBook.loadHistoryBookMsg(book);
			DialogManager.getInstance().showReadBookDialog(this, book, this);
		}
	}

	@Override
	public void dialogNetStatusDialog(Context context, String description) {
		BaseActivity.showNetStatusDialog(context, description);
	}

	@Override
	public void fragmengSendBroadcast(ReadBook book) {

	}

	@Override
	public void onRead(NewReadBook book) {
		this.readBook = book;
		// A book flagged to move to its end page opens ReadEndActivity (request 160) instead of
		// the reader.
		if(book.getIsMoveToEndPage()==1) {
			Intent intent = new Intent(BaseNewReadActivity.this, ReadEndActivity.class);
			intent.putExtra("READ_END_PARTITON", book);
			startActivityForResult(intent, 160);
		}else{
			try {
				// Example: curriculumId 3, book 12 and unit 5 give
				// "curriculum_3_book_12_unit_5/map.xml".
				String curriculumId = "curriculum_" + DebugConfig.getInstance().curriculumId + "_book_" + book.getBookId() + "_unit_" + book.getUnitId();
				List<UnitXML> unitXMLs = UnitXML.getMapXMLData(curriculumId + "/map.xml");
				// When no units load, no activity starts.
				if (!CheckUtil.isEmpty(unitXMLs)) {
					this.netUnitModel.unitXMLs.clear();
					this.netUnitModel.unitXMLs.addAll(unitXMLs);
					this.netUnitModel.isDownload = 1;
					this.netUnitModel.setBookId(book.getBookId());
					this.netUnitModel.setId(book.getUnitId());
					// The first unit takes the numeric unit id. A non-numeric id throws here and
					// is caught below, so the reader is not opened.
					this.netUnitModel.getUnitXMLs().get(0).unitId = Integer.parseInt(netUnitModel.id);
					Intent intent = new Intent(this, ReadBookActivity.class);
					intent.putExtra("ACTIVITY_INTENT_READLISTEN_BOOK", netUnitModel);
					intent.putExtra("SHOPPING_CART_LIST", book);
					startActivityForResult(intent, 151);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onExercise(NewReadBook book) {
		this.readBook  = book;
		String curriculumId =  "curriculum_"+DebugConfig.getInstance().curriculumId+"_book_"+book.getBookId()+"_unit_"+book.getUnitId();
		List<UnitXML> unitXMLs = UnitXML.getMapXMLData(curriculumId +"/map.xml");
		if(!CheckUtil.isEmpty(unitXMLs)) {
			this.netUnitModel.unitXMLs.clear();
			this.netUnitModel.unitXMLs.addAll(unitXMLs);
			this.netUnitModel.isDownload = 1;
			this.netUnitModel.setBookId(book.getBookId());
			this.netUnitModel.setId(book.getUnitId());
			this.netUnitModel.getUnitXMLs().get(0).unitId = Integer.parseInt(netUnitModel.id);
			Intent intent = new Intent(this, LookAndSayActivity.class);
			intent.putExtra(AppConstants.READING_UNIT_IS_POINT_KEY,true);
			intent.putExtra(AppConstants.READING_UNIT_NAME_KEY,book.name);
			intent.putExtra(AppConstants.READING_UNIT_BOOK_ID_KEY,book.getBookId());
			intent.putExtra(AppConstants.READING_UNIT_KEY, netUnitModel.getUnitXMLs().get(0));
			startActivityForResult(intent,1105);
		}
	}

	@Override
	public void onShare(NewReadBook book) {
		if(BaseActivity.isNetworkAvailable(this)) {
			if (!CheckUtil.isEmpty(book)) {
				NetLoading.getInstance().getReadbookShareData(this, book.getBookId(), new BaseReadShareInfoCallback(this));
			}
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Codes 151, 1105 and 160 are the reader, practice and end page launched above, and all
		// are handled alike.
		switch (requestCode) {
			case 151:
			case 1105:
			case 160:
				// Nothing happens unless the result carries INTENT_RESULT_BACK true, in which case
				// the pager returns to the bookshelf. A PRACTICE_LOAD_ITEM_KEY of -10 closes the
				// book dialog; any other value, default -1, reopens the dialog for readBook.
				boolean flag=data.getBooleanExtra("INTENT_RESULT_BACK",false);
				int num = data.getIntExtra(AppConstants.PRACTICE_LOAD_ITEM_KEY,-1);
				if(flag){
					viewPager.setCurrentPage(0,true);
					if(num==-10){
						DialogManager.getInstance().dismissCurrentDialog(true);
					}else{
						if(!CheckUtil.isEmpty(readBook))
							showBookDialog(readBook);
					}
				}
				break;
		}
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate.
		this.unregisterReceiver(bookStoreReceiver);
	}
}

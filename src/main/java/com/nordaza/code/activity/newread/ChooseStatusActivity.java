/*
 * Shows the end page for a finished book: its cover, buttons to reread, practise or return to the
 * shelf, and a three-column grid of related books fetched by the book's id. The book arrives in
 * the intent under "READ_END_PARTITON" and is kept as endBook. The end buttons pass a code to
 * setBackResult and then finish. Choosing a related book does one of three things. It reports -1
 * when it is the same book, opens another instance of this page when the book is flagged for its
 * end page, or otherwise starts the reader without waiting for a result.
 */
package com.nordaza.code.activity.newread;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordaza.code.activity.newread.adapter.BookAdapter;
import com.nordaza.code.activity.newread.base.LibraryBaseNewReadActivity;
import com.nordaza.code.activity.study.LookAndSayActivity;
import com.nordaza.code.base.AppConstants;
import com.nordaza.code.base.BaseActivity;
import com.nordaza.code.debug.DebugConfig;
import com.nordaza.code.model.BookDB.NetUnitModel;
import com.nordaza.code.model.XML.UnitXML;
import com.nordaza.code.model.entity.BannerEntity;
import com.nordaza.code.model.model.NewReadBook;
import com.nordaza.code.net.ImageLoading;
import com.nordaza.code.net.NetLoading;
import com.nordaza.code.util.CheckUtil;
import com.nordaza.code.widget.XRecyclerView;
import com.nordaza.ktslib.R;

import java.util.List;

public class ChooseStatusActivity extends LibraryBaseNewReadActivity implements View.OnClickListener {
	private ImageView bookImage = null;
	/**
	 * Book this page was opened for; it is set in onCreate before initRelatedBooks reads its id.
	 */
	NewReadBook endBook = null;
	BookAdapter relatedAdapter = null;
  public  BannerEntity.ListenShareEntity shareEntity = null;
	private XRecyclerView relatedRecycler = null;
	/**
	 * Shared by onRead and onExercise; its unit list is replaced on each launch.
	 */
	public NetUnitModel netUnitModel = new NetUnitModel();
	 NewReadBook readBook = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_readbook_choose);
		// The layout is also the book dialog's: this page shows its end part instead.
		findViewById(R.id.dialog_readbook_layout).setVisibility(View.GONE);
		findViewById(R.id.readbook_end_layout).setVisibility(View.VISIBLE);
		bookImage = (ImageView) findViewById(R.id.readbook_bookimg);
		endBook = (NewReadBook) getIntent().getSerializableExtra("READ_END_PARTITON");
		// The cover loads only when both the book and its photo path exist. The URL is
		// imageUrlPrefix followed by the photo path.
		if(!CheckUtil.isEmpty(endBook)
				&& !CheckUtil.isEmpty(endBook.getPhoto())){
			ImageLoading.getInstance().downLoadImage(bookImage, DebugConfig.getInstance().imageUrlPrefix + endBook.getPhoto(), R.mipmap.default_book_img, 0);
		}
		initRelatedBooks();
	}

	/**
	 * Hides the related-books section and its more button, sets the section title and wires a grid
	 * of three columns. The list is requested only when endBook has a book id, and
	 * MoreBooksCallback receives the result.
	 */
	public void initRelatedBooks() {
		this.findViewById(R.id.read_more_book_layout).setVisibility(View.GONE);
		this.findViewById(R.id.read_more_book_more).setVisibility(View.GONE);
		((TextView) this.findViewById(R.id.read_more_book_title)).setText("看完此绘本的人还看了");
		this.findViewById(R.id.read_more_book_more).setOnClickListener(new OpenBookListClickListener(this));

		relatedRecycler = (XRecyclerView) this.findViewById(R.id.read_more_book_recycle);
		relatedAdapter = new BookAdapter(this, new BookItemClickListener(this));
		relatedRecycler.setItemAnimator(new DefaultItemAnimator());
		relatedRecycler.setLayoutManager(new GridLayoutManager(this, 3));
		relatedAdapter.initData();
		relatedRecycler.setAdapter(relatedAdapter);
		if (!CheckUtil.isEmpty(this.endBook.getBookId())) {
			NetLoading.getInstance().ReadRelateList(this, this.endBook.getBookId(), new MoreBooksCallback(this));
		}
	}

	@Override
	public void onRightChanged(boolean right) {

	}

	@Override
	protected void initTitleBar() {
		// The left button closes through CloseClickListener, the title is blank, and the right
		// button shows a share icon handled by ReloadClickListener.
		setLeftButton(R.string.string_back, new CloseClickListener(this));
		setTitleText("");
		setRightButton(R.mipmap.icon_black_share, new ReloadClickListener(this));
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();

		// Reread passes 0, practice 2 and back-to-shelf -10 to setBackResult, each followed by
		// finish.
		if(id == R.id.readbook_end_reread){
			setBackResult(0);
			finish();
		}else if(id == R.id.readbook_end_practice){
			setBackResult(2);
			finish();
		}else if(id == R.id.readbook_end_back_self){
			setBackResult(-10);
			finish();
		}
	}

	@Override
	public void onRead(NewReadBook book) {
		// A related book whose bookId compares equal to endBook's passes -1 to setBackResult, with
		// no call to finish here.
		if(!CheckUtil.isEmpty(this.endBook.getBookId())  && book.getBookId().compareTo(this.endBook.getBookId()) == 0)
			setBackResult(-1);
		else {
			if (book.getIsMoveToEndPage() == 1) {
				// A related book flagged for its end page opens a new instance of this activity
				// for it, with request code 160.
				Intent intent = new Intent(ChooseStatusActivity.this, ChooseStatusActivity.class);
				intent.putExtra("READ_END_PARTITON", book);
				startActivityForResult(intent, 160);
			} else {
				try {
					// The curriculum id, book id and unit id together name the folder that holds
					// map.xml.
					String curriculumId = "curriculum_" + DebugConfig.getInstance().curriculumId + "_book_" + book.getBookId() + "_unit_" + book.getUnitId();
					List<UnitXML> unitXMLs = UnitXML.getMapXMLData(curriculumId + "/map.xml");
					if (!CheckUtil.isEmpty(unitXMLs)) {
						this.netUnitModel.unitXMLs.clear();
						this.netUnitModel.unitXMLs.addAll(unitXMLs);
						this.netUnitModel.isDownload = 1;
						this.netUnitModel.setBookId(book.getBookId());
						this.netUnitModel.setId(book.getUnitId());
						// A non-numeric unit id throws NumberFormatException, which is caught
						// below, and the reader is not opened.
						this.netUnitModel.getUnitXMLs().get(0).unitId = Integer.parseInt(netUnitModel.id);
						Intent intent = new Intent(this, ReadBookActivity.class);
						intent.putExtra("ACTIVITY_INTENT_READLISTEN_BOOK", netUnitModel);
						intent.putExtra("SHOPPING_CART_LIST", book);
						// Started without a request code, so no result comes back to this page.
						startActivity(intent);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public void onExercise(NewReadBook book) {
		// Loads the unit like onRead, but without its try block, and opens LookAndSayActivity at
		// the first unit with READING_UNIT_IS_POINT_KEY set true.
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
			startActivity(intent);
		}
	}

	@Override
	public void onShare(NewReadBook book) {
		// Share data is fetched only when a network is available and the book is not empty;
		// ChooseStatusShareInfoCallback receives the result.
		if(BaseActivity.isNetworkAvailable(this)) {
			if (!CheckUtil.isEmpty(book)) {
        NetLoading.getInstance().getReadbookShareData(this, book.getBookId(), new ChooseStatusShareInfoCallback(this));
			}
		}
	}

}

/*
 * Shows the screen reached after a picture book ends: the cover, buttons to reread, practise with
 * LookAndSay or leave, a share action, and a three-column grid of related books. The grid is built
 * once in onCreate and filled on every onResume, first from the cached type-2 list and then from
 * the server through RelatedBooksRequestCallback, which also decides whether the section is
 * visible. Each exit reports a code under PRACTICE_LOAD_ITEM_KEY through setResultCode. The code
 * is -1 for a plain back, -10 for the readbook_end_back_self button or when a child returns -10,
 * and 0 for rereading the same book.
 */
package com.nordaza.code.activity.newread;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordaza.code.activity.newread.adapter.BookAdapter;
import com.nordaza.code.activity.newread.base.LibraryBaseNewReadActivity;
import com.nordaza.code.activity.study.LookAndSayActivity;
import com.nordaza.code.base.AppConstants;
import com.nordaza.code.base.BaseActivity;
import com.nordaza.code.debug.AppConfig;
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

public class ReadEndActivity extends LibraryBaseNewReadActivity implements View.OnClickListener {
    private ImageView bookImageView = null;
    NewReadBook book = null;
    /**
     * Read from the intent. Together with a matching book id, it makes openReadBook close this
     * screen with code 0 instead of starting a new reader.
     */
    private boolean isRead = false;
    /**
     * Shared by openReadBook and openLookAndSay; each call clears and refills its unit list before
     * passing it on, so the most recent call's book is the one it holds.
     */
    public NetUnitModel unitModel = new NetUnitModel();
    //相关书籍
    NewReadBook relatedBooks = null;
    BookAdapter relatedAdapter = null;
    private XRecyclerView relatedRecycler = null;
    /**
     * 绘本分享实体类
     * */
    public BannerEntity.ListenShareEntity shareEntity = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.readend_activity);

        bookImageView = (ImageView) findViewById(R.id.readbook_bookimg);

        book = (NewReadBook) getIntent().getSerializableExtra("READ_END_PARTITON");
        isRead = getIntent().getBooleanExtra("READ_END_PARTITON_ISREAD", false);
        // The cover is loaded only when both the book and its photo path are present, using the
        // configured image prefix and a default placeholder.
        if (!CheckUtil.isEmpty(book) && !CheckUtil.isEmpty(book.getPhoto())) {
            ImageLoading
                    .getInstance()
                    .downLoadImage(
                            bookImageView,
                            AppConfig.getInstance().imageUrlPrefix + book.getPhoto(),
                            R.mipmap.default_book_img, 0);
        }
        // The adapter must exist before onResume calls loadRelatedBooks; the Android lifecycle
        // guarantees this by running onCreate first.
        setupRelatedBooks();
    }

    @Override
    public void setLoading(boolean isLoading) {

    }

    /**
     * 相关书籍
     * */
    public void setupRelatedBooks() {
        // The section starts hidden, and only a non-empty reply in RelatedBooksRequestCallback
        // makes it visible, so a cached list can fill the adapter without being shown yet.
        findViewById(R.id.read_more_book_layout).setVisibility(View.GONE);
        findViewById(R.id.read_more_book_more).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.read_more_book_title)).setText("看完此绘本的人还看了");
        findViewById(R.id.read_more_book_more).setOnClickListener(new ReadEndMoreClickListener(this));
        relatedRecycler = (XRecyclerView) findViewById(R.id.read_more_book_recycle);
        relatedAdapter = new BookAdapter(this, new ReadEndBookClickCallback(this));
        relatedRecycler.setItemAnimator(new DefaultItemAnimator());
        relatedRecycler.setLayoutManager(new GridLayoutManager(this, 3));
        relatedAdapter.init();
        relatedRecycler.setAdapter(relatedAdapter);
    }

    private void loadRelatedBooks() {
        // With no book or book id there is nothing to ask the server for, so the cached list is
        // skipped as well.
        if (CheckUtil.isEmpty(book) || CheckUtil.isEmpty(book.getBookId())) {
            return;
        }
        // The cache is used only while relatedBooks is empty, so after a successful reply, later
        // resumes keep that list. The server request below still runs on every resume.
        if (CheckUtil.isEmpty(relatedBooks)) {
            relatedBooks = new NewReadBook();
            relatedBooks.setData(NewReadBook.getHotReadList(2));
            if (!CheckUtil.isEmpty(relatedBooks.getData())) {
                relatedAdapter.setBooks(relatedBooks.data);
            }
        }
        NetLoading.getInstance().ReadRelateList(this, book.getBookId(), new RelatedBooksRequestCallback(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        loadRelatedBooks();
    }

    @Override
    protected void initTitleBar() {
        setLeftButton(R.string.string_back, new ReadEndBackClickListener(this));
        setTitleText("");
        setRightButton(R.mipmap.icon_black_share, new ReadEndShareClickListener(this));
    }

    @Override
    protected void setResultCode(int resultCode) {
        // Every result is RESULT_OK with the code and INTENT_RESULT_BACK set, so callers must read
        // the code to tell the exits apart.
        Intent backIntent = new Intent();
        backIntent.putExtra(AppConstants.PRACTICE_LOAD_ITEM_KEY, resultCode);
        backIntent.putExtra("INTENT_RESULT_BACK", true);
        setResult(RESULT_OK, backIntent);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        setResultCode(-1);
        finish();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event (repeat count 0) sets -1 and finishes; the key is still handed
        // to super in every case.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            setResultCode(-1);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.readbook_end_reread) {//重读本绘本
            // The cleared flag is saved before openReadBook, so the stored record is updated even
            // when the same-book shortcut closes this screen instead.
            book.setIsMoveToEndPage(0);//下次不跳转到结束页面
            NewReadBook.saveOrUpdateMsg(book);
            openReadBook(book);
        } else if (id == R.id.readbook_end_practice) {//跟我说一说
            openLookAndSay(book);
        } else if (id == R.id.readbook_end_back_self) {//返回
            setResultCode(-10);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Only request 160 with RESULT_OK is handled, and data must then be non-null; any
            // child code other than -10 is ignored.
            switch (requestCode) {
                case 160:
                    int type2 = data.getIntExtra(AppConstants.PRACTICE_LOAD_ITEM_KEY, -1);
                    switch (type2) {
                        case -10:
                            setResultCode(-10);
                            finish();
                            break;
                    }
                    break;
            }
        }
    }

    @Override
    public void openReadBook(NewReadBook book) {
        // The shortcut needs isRead to be set, a non-empty id on this.book and the same id on the
        // requested book. When all hold, it returns 0 and closes rather than stacking another
        // reader.
        if (isRead && !CheckUtil.isEmpty(this.book.getBookId()) && book.getBookId().compareTo(this.book.getBookId()) == 0) {
            setResultCode(0);
            finish();
        } else {
            try {
                // For curriculum 3, book 12 and unit 5, the map is read from
                // curriculum_3_book_12_unit_5/map.xml. If that yields no units, nothing opens.
                String bookPath = "curriculum_" + AppConfig.getInstance().curriculumId + "_book_"
                        + book.getBookId() + "_unit_" + book.getUnitId();
                List<UnitXML> unitXMLs = UnitXML.getMapXMLData(bookPath + "/" + "map.xml");
                if (!CheckUtil.isEmpty(unitXMLs)) {
                    unitModel.unitXMLs.clear();
                    unitModel.unitXMLs.addAll(unitXMLs);
                    unitModel.isDownload = 1;
                    unitModel.setBookId(book.getBookId());
                    unitModel.setId(book.getUnitId());
                    // The unit id must be numeric. A NumberFormatException here lands in the catch
                    // below, which only prints it, so no reader opens.
                    unitModel.getUnitXMLs().get(0).unitId = Integer.parseInt(unitModel.id);
                    Intent intent = new Intent(this, ReadBookActivity.class);
                    intent.putExtra("ACTIVITY_INTENT_READLISTEN_BOOK", unitModel);
                    intent.putExtra("SHOPPING_CART_LIST", book);
                    startActivityForResult(intent, 151);
                }
            } catch (Exception localException) {
                localException.printStackTrace();
            }
        }
    }

    @Override
    public void openLookAndSay(NewReadBook book) {
        //跟我说一说
        String bookPath = "curriculum_" + AppConfig.getInstance().curriculumId + "_book_" + book.getBookId() + "_unit_" + book.getUnitId();
        List<UnitXML> unitXMLs = UnitXML.getMapXMLData(bookPath + "/" + "map.xml");
        if (!CheckUtil.isEmpty(unitXMLs)) {
            unitModel.unitXMLs.clear();
            unitModel.unitXMLs.addAll(unitXMLs);
            unitModel.isDownload = 1;
            unitModel.setBookId(book.getBookId());
            unitModel.setId(book.getUnitId());
            unitModel.getUnitXMLs().get(0).unitId = Integer.parseInt(unitModel.id);
            Intent intent = new Intent(this, LookAndSayActivity.class);
            intent.putExtra(AppConstants.READING_UNIT_IS_POINT_KEY, true);
            intent.putExtra(AppConstants.READING_UNIT_NAME_KEY, book.name);
            intent.putExtra(AppConstants.READING_UNIT_BOOK_ID_KEY, book.getBookId());
            // Only the first parsed unit is handed over, and the screen starts without a request
            // code, so its outcome never reaches onActivityResult.
            intent.putExtra(AppConstants.READING_UNIT_KEY, unitModel.getUnitXMLs().get(0));
            startActivity(intent);
        }
    }

    @Override
    public void shareBook(NewReadBook book) {
        // When offline or without a book, nothing happens. Otherwise ShareDataRequestCallback
        // receives the reply and stores shareEntity before showing the dialog.
        if (BaseActivity.isNetworkAvailable(this) && !CheckUtil.isEmpty(book)) {
            //分享
            NetLoading.getInstance().getReadbookShareData(this,book.getBookId(),new ShareDataRequestCallback(this));
        }
    }
}

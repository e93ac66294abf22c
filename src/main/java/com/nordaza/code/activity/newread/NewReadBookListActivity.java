/*
 * Shows a scrolling list of reading books in one of three modes chosen by the activity_type extra
 * (0, 1 or 2). onCreate reads the extras and initViews wires the views, then calls loadBooks.
 * loadBooks shows any cached list at once and then asks the server. The matching
 * NetRequestCallBack hands the reply to handleResponse, which replaces books, marks each book as
 * downloaded or not from the files on disk, and feeds the one adapter. Pull-to-refresh, the
 * no-network retry button and a return from a payment all go back through loadFromNetwork.
 */
package com.nordaza.code.activity.newread;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordaza.code.activity.newread.adapter.NewReadBookListAdapter;
import com.nordaza.code.activity.newread.base.LibraryBaseNewReadActivity;
import com.nordaza.code.activity.newread.base.LibraryNewReadFragmentActivity;
import com.nordaza.code.activity.pay.PayDialogManager;
import com.nordaza.code.base.KutingshuoLibrary;
import com.nordaza.code.debug.AppConfig;
import com.nordaza.code.model.model.LevelReadBook;
import com.nordaza.code.model.model.NewReadBook;
import com.nordaza.code.net.FileLoadInfo;
import com.nordaza.code.net.NetLoading;
import com.nordaza.code.net.NetRequestCallBack;
import com.nordaza.code.util.CheckUtil;
import com.nordaza.code.util.ModelParser;
import com.nordaza.ktslib.R;

import org.apache.http.HttpStatus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class NewReadBookListActivity extends LibraryBaseNewReadActivity implements View.OnClickListener {
    /**
     * Key names for the intent extras; callers fill them and onCreate reads them back, so a
     * mismatched key silently gives 0 for the type and null for the strings.
     */
    public static String activityTypeExtra = "activity_type"; //热读传，0， 专区传1， 关联阅读传2
    public static String titleNameExtra = "title_name"; //专区标题名字
    public static String levelCodeExtra = "level_code"; //专区level
    public static String curriculumIdExtra = "curriculum_id"; //专区课程id
    public static String activityType2BookIdExtra = "activity_type_2_bookID";
    private static LibraryNewReadFragmentActivity.NewReadFragmentListener listener = null;
    SwipeRefreshLayout refreshLayout;
    private LinearLayout backLayout;
    private TextView titleView;
    private RecyclerView bookList;
    private LinearLayout noNetworkLayout;
    private NewReadBookListAdapter adapter = null;

    /**
     * Set from the intent in onCreate; the -1 here never survives, because a missing extra reads
     * as 0.
     */
    int activityType = -1; //关联阅读传2，热读传0，专区传1
    /**
     * The list the adapter shows; it is replaced by cached or parsed lists and, on a valid reply
     * with no books, cleared in place rather than replaced.
     */
    public List<NewReadBook> books = new ArrayList<NewReadBook>();

    private String levelCode = "0";//专区关卡
    private String titleName = "";//专区标题名字
    private String curriculumId = "";//课程id
    private String bookId = "";//关联阅读的bookID
    /**
     * Only ever 0; passed as the response type in mode 0 so handleResponse parses a NewReadBook
     * reply.
     */
    private int hotReadType = 0;
    private LinearLayoutManager layoutManager = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_read_book_list_layout);
        activityType = getIntent().getIntExtra(activityTypeExtra, 0);
        // Strings not put in the intent come back null; mode 1 only reads or requests anything
        // when both levelCode and curriculumId pass the emptiness check, and mode 2 needs bookId
        // the same way.
        titleName = getIntent().getStringExtra(titleNameExtra);
        levelCode = getIntent().getStringExtra(levelCodeExtra);
        curriculumId = getIntent().getStringExtra(curriculumIdExtra);
        bookId = getIntent().getStringExtra(activityType2BookIdExtra);
        initViews();
    }

    @Override
    protected void initData() {

    }

    private void initViews() {
        backLayout = (LinearLayout) findViewById(R.id.new_read_book_list_back_layout);
        backLayout.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.new_read_book_list_title_tv);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.new_read_book_list_swipelayout);
        refreshLayout.setColorSchemeResources(R.color.score_blue);
        refreshLayout.setEnabled(true);
        // Pulling down forces a network load with the loading indicator, whatever the cache held.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadFromNetwork(true);
            }
        });

        bookList = (RecyclerView) findViewById(R.id.new_read_book_list_recyclerview);
        layoutManager = new LinearLayoutManager(this);
        bookList.setLayoutManager(layoutManager);
        // In mode 0 only, scrolling toward later items stops a running refresh, and scrolling back
        // enables the pull gesture only while item 0 is fully visible, so a pull in mid-list
        // scrolls instead of refreshing; in modes 1 and 2 the gesture stays enabled as set above.
        bookList.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (activityType == 0) {
                    if (dy > 0) {
                        if (refreshLayout.isRefreshing()) {
                            refreshLayout.setRefreshing(false);
                        }
                    } else {
                        refreshLayout.setEnabled(layoutManager.findFirstCompletelyVisibleItemPosition() == 0);
                    }
                }
            }
        });
        titleView.setText(titleName);
        noNetworkLayout = (LinearLayout) findViewById(R.id.book_list_no_network_layout);
        findViewById(R.id.no_network_refresh_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadFromNetwork(true);
            }
        });
        // Loading starts only after every view above exists, because loadBooks and loadFromNetwork
        // use bookList, noNetworkLayout and refreshLayout.
        loadBooks();
    }

    /**
     * The loading indicator is shown only when there was no cache: in mode 0 with 8 cached books,
     * noCache becomes false, the list appears at once and the request runs silently; an empty
     * cache keeps noCache true.
     */
    private void loadBooks() {
        boolean noCache = true;
        List<NewReadBook> cacheBooks = null;
        if (activityType == 0) {//热读
            cacheBooks = NewReadBook.getHotReadList(0);
        } else if (activityType == 1) {//专区
            if (!CheckUtil.isEmpty(levelCode) && !CheckUtil.isEmpty(curriculumId)) {
                cacheBooks = NewReadBook.getGradeBookList(levelCode, curriculumId, 1);
            }
        } else if (activityType == 2) {//关联阅读
            // Mode 2 reads the cache stored under 2, which does not depend on bookId.
            cacheBooks = NewReadBook.getHotReadList(2);
        }
        if (!CheckUtil.isEmpty(cacheBooks)) {
            noCache = false;
            books = cacheBooks;
            refreshDownloadStatus();
            // Whichever of this method and handleResponse first has books creates the adapter;
            // later calls only swap the list and notify.
            if (CheckUtil.isEmpty(adapter)) {
                adapter = new NewReadBookListAdapter(this, new BookListItemClickListener(this));
                adapter.setBooks(books);
                bookList.setAdapter(adapter);
            } else {
                adapter.setBooks(books);
                adapter.notifyDataSetChanged();
            }
        }
        loadFromNetwork(noCache);
    }

    /**
     * Online, the reply arrives in handleResponse, which also ends a pull-to-refresh. Offline, the
     * refresh ends at once, and the list is swapped for the no-network view only when nothing is
     * held yet, so a cached list stays visible.
     */
    void loadFromNetwork(boolean isShowLoading) {
        if (isNetworkAvailable(this)) {
            noNetworkLayout.setVisibility(View.GONE);
            bookList.setVisibility(View.VISIBLE);
            if (activityType == 0) {//热读
                NetLoading.getInstance().getNewReadHotRead(this, isShowLoading, new NetRequestCallBack() {
                    @Override
                    public void onResponse(int code, String body, Exception e) {
                        handleResponse(code, body, hotReadType);
                    }
                });
            } else if (activityType == 1) {//专区
                if (!CheckUtil.isEmpty(levelCode) && !CheckUtil.isEmpty(curriculumId)) {
                    NetLoading.getInstance().getNewReadLevelDetail(this, isShowLoading, levelCode, curriculumId, new NetRequestCallBack() {
                        public void onResponse(int code, String body, Exception e) {
                            handleResponse(code, body, 1);
                        }
                    });
                }
            } else if (activityType == 2) {//关联阅读
                if (!CheckUtil.isEmpty(bookId)) {
                    // This request takes no loading flag, so isShowLoading has no effect in mode
                    // 2.
                    NetLoading.getInstance().ReadRelateList(this, bookId, new NetRequestCallBack() {
                        @Override
                        public void onResponse(int code, String body, Exception e) {
                            handleResponse(code, body, 2);
                        }
                    });
                }
            }
        } else {
            if (refreshLayout.isRefreshing()) {
                refreshLayout.setRefreshing(false);
            }
            if (CheckUtil.isEmpty(books)) {
                noNetworkLayout.setVisibility(View.VISIBLE);
                bookList.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Type 1 parses a LevelReadBook and takes the book list of its first level; types 0 and 2
     * parse a NewReadBook whose data is the list. A model that is empty or fails CheckCode leaves
     * books as they were. Any status other than 200 skips the update but still stops the refresh
     * spinner.
     */
    void handleResponse(int statusCode, String response, int type) {
        if (statusCode == HttpStatus.SC_OK) {
            if (type == 1) {
                LevelReadBook levelBook = ModelParser.parseModel(response, LevelReadBook.class);
                if (!CheckUtil.isEmpty(levelBook) && levelBook.CheckCode()) {
                    if (!CheckUtil.isEmpty(levelBook.getData()) && !CheckUtil.isEmpty(levelBook.getData().get(0).getList())) {
                        books = levelBook.getData().get(0).getList();
                    } else {
                        // clear() empties the current list object in place, which may be the list
                        // read from the cache.
                        books.clear();
                    }
                }
            } else if (type == 0 || type == 2) {
                NewReadBook hotRead = ModelParser.parseModel(response, NewReadBook.class);
                if (!CheckUtil.isEmpty(hotRead) && hotRead.CheckCode()) {
                    if (!CheckUtil.isEmpty(hotRead.getData())) {
                        books = hotRead.getData();
                    } else {
                        books.clear();
                    }
                }
            }
            // Flags are set again because the new list may hold different book objects than the
            // last check saw.
            refreshDownloadStatus();
            if (CheckUtil.isEmpty(adapter)) {
                adapter = new NewReadBookListAdapter(this, new BookListItemClickListener(this));
                adapter.setBooks(books);
                bookList.setAdapter(adapter);
            } else {
                adapter.setBooks(books);
                adapter.notifyDataSetChanged();
            }
        }
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
    }

    /**
     * A book counts as downloaded when its unpacked unit has a map.xml. The folder uses the
     * app-wide AppConfig curriculumId, not this screen's curriculumId extra: with curriculum 5,
     * book 12 and unit 3 the file is the root path followed by
     * curriculum_5_book_12_unit_3/map.xml.
     */
    public boolean isBookDownloaded(NewReadBook book) {
        String mapFile = KutingshuoLibrary.getInstance().getBookRootPath() +
                "curriculum_" + AppConfig.getInstance().curriculumId + "_book_" + book.getBookId() + "_unit_" + book.getUnitId() + "/map.xml";
        return new File(mapFile).exists();
    }

    /**
     * Writes the disk state into each book's download flag so the adapter can render it; an empty
     * list is skipped.
     */
    public void refreshDownloadStatus() {
        if (!CheckUtil.isEmpty(books)) {
            for (int i = 0; i < books.size(); i++) {
                if (isBookDownloaded(books.get(i))) {
                    books.get(i).setDownLoad(true);
                } else {
                    books.get(i).setDownLoad(false);
                }
            }
        }
    }

    // Opens the book when its unit is already unpacked, otherwise downloads it first
    @Override
    public void downloadOrOpenBook(NewReadBook book) {
        // This path must match the one built in isBookDownloaded, or the list's download marks and
        // this open-or-download choice would disagree.
        String mapFile = KutingshuoLibrary.getInstance().getBookRootPath() +
                "curriculum_" + AppConfig.getInstance().curriculumId + "_book_" + book.getBookId() + "_unit_" + book.getUnitId() + "/map.xml";
        if (new File(mapFile).exists()) {
            openBook(book);
        } else {
            // The finished download comes back as NEW_LIB_READ_MSG_ACTION, which opens the book.
            FileLoadInfo.downLoadUtilZipRead(this, new BookListDownloadListener(this),
                    book.getUnitId(), book.getBookId(), book.name, book);
        }
    }

    /**
     * visibleView is not used; the download flags are recomputed, for example after a download
     * finishes, and the list is redrawn only if an adapter already exists.
     */
    @Override
    public void refreshBookList(boolean visibleView) {
        refreshDownloadStatus();
        if (!CheckUtil.isEmpty(adapter)) {
            adapter.setBooks(books);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.new_read_book_list_back_layout) {//返回键
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // After a payment flow (dialog waiting, or payState 1), the list is fetched again with the
        // loading indicator; setting payState to 2 and clearing waiting first makes this run once
        // per payment rather than on every resume.
        if (PayDialogManager.getInstance().isWaiting() || PayDialogManager.getInstance().payState == 1) {
            PayDialogManager.getInstance().payState = 2;
            PayDialogManager.getInstance().setWaiting(false);//取消等待
            loadFromNetwork(true);
            // Mode 0 broadcasts ACTION_BOOK_LIST with book_list_status 0, which
            // NewReadBookStoreFragment's receiver answers by reloading its hot reads; mode 1 sends
            // level_action instead.
            if (!CheckUtil.isEmpty(activityType) && activityType == 0) {//热读
                Intent i = new Intent();
                i.setAction(BaseNewReadActivity.ACTION_BOOK_LIST);
                i.putExtra("book_list_status", 0);
                sendBroadcast(i);
            } else if (activityType == 1) {//专区
                Intent i = new Intent();
                i.setAction("level_action");
                sendBroadcast(i);
            }
        }
    }
}

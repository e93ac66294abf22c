/*
 * Shows the book store through one BookStoreAdapter that holds both the store sections
 * (NewReadBookStoreEntity) and the hot-read books. Loading is lazy, as on the bookshelf: loadData
 * does its work once the view exists, the fragment is visible and nothing has loaded yet. Each
 * load shows both caches, then requests the store data through StoreListRequestCallback and the
 * hot reads through HotReadRequestCallback. A receiver for ACTION_BOOK_LIST reloads the hot reads
 * when the book list screen reports status 0 after a payment.
 */
package com.nordaza.code.activity.newread;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordaza.code.activity.newread.adapter.BookStoreAdapter;
import com.nordaza.code.activity.newread.base.LibraryNewReadFragmentActivity;
import com.nordaza.code.activity.newread.widget.BaseNewReadFragment;
import com.nordaza.code.base.BaseActivity;
import com.nordaza.code.base.KutingshuoLibrary;
import com.nordaza.code.debug.AppConfig;
import com.nordaza.code.model.model.NewReadBook;
import com.nordaza.code.model.model.NewReadBookStoreEntity;
import com.nordaza.code.net.FileLoadInfo;
import com.nordaza.code.net.NetLoading;
import com.nordaza.code.util.CheckUtil;
import com.nordaza.ktslib.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class NewReadBookStoreFragment extends BaseNewReadFragment {
    protected boolean dataPending = true;
    protected boolean viewCreated = false;
    SwipeRefreshLayout refreshLayout;
    private RecyclerView bookList;
    private LinearLayout noNetworkLayout;
    private TextView refreshButton;
    private LinearLayoutManager layoutManager;
    private BookStoreAdapter adapter = null;
    List<NewReadBookStoreEntity> storeEntities = new ArrayList<NewReadBookStoreEntity>();
    List<NewReadBook> hotBooks = new ArrayList<NewReadBook>();
    /**
     * Built once with this fragment and passed to every adapter made here.
     */
    public BookStoreAdapter.BookStoreListener adapterListener = new NewReadStoreCallback(this);
    BaseNewReadActivity activity;
    private LibraryNewReadFragmentActivity.NewReadFragmentListener fragmentListener;
    private BookStoreBroadCastReceiver storeReceiver;

    public NewReadBookStoreFragment(BaseNewReadActivity readActivity, LibraryNewReadFragmentActivity.NewReadFragmentListener listener) {
        super(readActivity, listener);
        this.activity = readActivity;
        this.fragmentListener = listener;
    }

    /**
     * With this constructor, activity comes from readActivity in onAttach and fragmentListener
     * stays null.
     */
    public NewReadBookStoreFragment() {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = readActivity;
    }

    public class BookStoreBroadCastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only book_list_status 0 triggers a reload; a missing extra reads as -1.
            int msg = intent.getIntExtra("book_list_status", -1);
            if (msg == 0) {
                NewReadBookStoreFragment.this.loadHotRead();
            }
        }
    }

    @Override
    public void onCreate(@android.support.annotation.Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        storeReceiver = new BookStoreBroadCastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BaseNewReadActivity.ACTION_BOOK_LIST);
        // Registered on the host activity for the fragment's whole life; onDestroy unregisters it.
        getActivity().registerReceiver(storeReceiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(storeReceiver);
    }

    @android.support.annotation.Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @android.support.annotation.Nullable ViewGroup container, @android.support.annotation.Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.new_read_bookstore_layout, null);
        bookList = (RecyclerView) view.findViewById(R.id.new_read_bookstore_recyclerview);
        bookList.setItemAnimator(new DefaultItemAnimator());
        layoutManager = new LinearLayoutManager(activity);
        bookList.setLayoutManager(layoutManager);
        // A re-created view gets the adapter already built, so loaded data shows before any
        // reload; on first creation it is still null.
        bookList.setAdapter(adapter);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.new_read_bookstore_swiperefreshlayout);
        refreshLayout.setColorSchemeResources(R.color.score_blue);
        refreshLayout.setRefreshing(false);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull and retry both go through loadData(true), which redraws the caches before
                // the network request.
                loadData(true);
            }
        });
        noNetworkLayout = (LinearLayout) view.findViewById(R.id.book_store_no_network_layout);
        refreshButton = (TextView) view.findViewById(R.id.no_network_refresh_tv);
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData(true);
            }
        });
        viewCreated = true;
        loadData();
        return view;
    }


    /**
     * Whichever of this and showHotBooks runs first creates the shared adapter; the other then
     * only hands its list to it and notifies.
     */
    final void showStoreEntities() {
        if (CheckUtil.isEmpty(adapter)) {
            adapter = new BookStoreAdapter(activity, adapterListener);
            adapter.setStoreEntities(storeEntities);
            bookList.setAdapter(adapter);
        } else {
            adapter.setStoreEntities(storeEntities);
            adapter.notifyDataSetChanged();
        }
    }

    final void showHotBooks() {
        if (CheckUtil.isEmpty(adapter)) {
            adapter = new BookStoreAdapter(activity, adapterListener);
            adapter.setReadBooks(hotBooks);
            bookList.setAdapter(adapter);
        } else {
            adapter.setReadBooks(hotBooks);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * The loading indicator is dropped only when store sections were cached: with no cached
     * sections and 10 cached hot books, the request still shows it. Hot books come from the type-0
     * cache, the same one the book list screen reads in mode 0.
     */
    private void loadData(boolean isShowLoading) {
        boolean showLoading = isShowLoading;
        List<NewReadBookStoreEntity> cacheStoreEntities = NewReadBookStoreEntity.getAll();
        if (!CheckUtil.isEmpty(cacheStoreEntities)) {
            storeEntities = cacheStoreEntities;
            showStoreEntities();
            showLoading = false;
        }
        List<NewReadBook> cacheBooks = NewReadBook.getHotReadList(0);
        if (!CheckUtil.isEmpty(cacheBooks)) {
            hotBooks = cacheBooks;
            showHotBooks();
        }
        loadFromNetwork(showLoading);
    }

    final void loadFromNetwork(boolean showloading) {
        if (BaseActivity.isNetworkAvailable(activity)) {
            noNetworkLayout.setVisibility(View.GONE);
            bookList.setVisibility(View.VISIBLE);
            // The hot-read request always runs without the indicator; only the store request may
            // show it.
            NetLoading.getInstance().getNewReadBookStoreData(activity, showloading, new StoreListRequestCallback(this));
            loadHotRead();
        } else {
            // Offline, the no-network view appears only if neither list has anything to show, and
            // a running pull-to-refresh is stopped.
            if (CheckUtil.isEmpty(storeEntities) && CheckUtil.isEmpty(hotBooks)) {
                noNetworkLayout.setVisibility(View.VISIBLE);
                bookList.setVisibility(View.GONE);
            }
            if (refreshLayout.isRefreshing()) {
                refreshLayout.setRefreshing(false);
            }
        }
    }

    /**
     * Also called from the receiver, which does no network check first.
     */
    private void loadHotRead() {
        NetLoading.getInstance().getNewReadHotRead(activity, false, new HotReadRequestCallback(this));
    }




    /**
     * Opens a book whose unit folder holds map.xml, otherwise downloads it with readActivity
     * listening; the path must follow the same rule as the book list screen.
     */
    public void openBook(NewReadBook book) {
        String mapFile = KutingshuoLibrary.getInstance().getBookRootPath() +
                "curriculum_" + AppConfig.getInstance().curriculumId + "_book_" + book.getBookId() + "_unit_" + book.getUnitId() + "/map.xml";
        if (new File(mapFile).exists()) {
            listener.openBook(book);
        } else {
            FileLoadInfo.downLoadUtilZipRead(getActivity(), readActivity,
                    book.getUnitId(), book.getBookId(), book.name,book);
        }
    }

    /**
     * Same gate as on the bookshelf: the first call with the view built, the fragment visible and
     * data pending loads with the indicator requested; later calls do nothing.
     */
    @Override
    protected void loadData() {
        if (viewCreated && userVisible && dataPending) {
            loadData(true);
            dataPending = false;
        }
    }
}

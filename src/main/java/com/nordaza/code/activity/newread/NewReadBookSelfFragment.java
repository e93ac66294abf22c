/*
 * Shows the bookshelf as a list of LevelReadBook levels in a ReadLevelAdapter and loads it lazily.
 * loadData does nothing until the view exists, the fragment is visible and no load has run yet.
 * The first load shows the cached shelf and then asks the server through
 * SelfFragmentLevelBookCallback. A receiver registered in onCreate and removed in onDestroy
 * redraws or reloads the shelf on DOWNLOAD_SECCESSFUL broadcasts. A static ActivityCallback
 * handles the add-book button.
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

import com.nordaza.code.activity.newread.adapter.ReadLevelAdapter;
import com.nordaza.code.activity.newread.base.LibraryNewReadFragmentActivity;
import com.nordaza.code.activity.newread.widget.BaseNewReadFragment;
import com.nordaza.code.base.BaseActivity;
import com.nordaza.code.base.KutingshuoLibrary;
import com.nordaza.code.base.Library;
import com.nordaza.code.debug.AppConfig;
import com.nordaza.code.model.model.LevelReadBook;
import com.nordaza.code.model.model.NewReadBook;
import com.nordaza.code.net.FileLoadInfo;
import com.nordaza.code.net.NetLoading;
import com.nordaza.code.util.CheckUtil;
import com.nordaza.code.util.RelayoutViewTool;
import com.nordaza.ktslib.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class NewReadBookSelfFragment extends BaseNewReadFragment {
    /**
     * dataPending and viewCreated, together with the base class's userVisible, gate loadData so
     * the first load runs once.
     */
    protected boolean dataPending = true;
    protected boolean viewCreated = false;
    SwipeRefreshLayout refreshLayout;
    private RecyclerView bookList;
    private LinearLayout noNetworkLayout;
    private BookSelfBroadcast bookSelfBroadcast;
    private LinearLayoutManager layoutManager;
    private ReadLevelAdapter adapter = null;
    public List<LevelReadBook> levelBooks = new ArrayList<LevelReadBook>();
    BaseNewReadActivity activity;
    private LibraryNewReadFragmentActivity.NewReadFragmentListener fragmentListener;

    /**
     * activity keeps the host passed in; fragmentListener is stored here, while openBook calls the
     * inherited listener.
     */
    public NewReadBookSelfFragment(BaseNewReadActivity readActivity, LibraryNewReadFragmentActivity.NewReadFragmentListener listener) {
        super(readActivity, listener);
        this.activity = readActivity;
        this.fragmentListener = listener;
    }

    /**
     * With this constructor, activity is taken from the host in onAttach and fragmentListener stays
     * null.
     */
    public NewReadBookSelfFragment() {

    }

    @android.support.annotation.Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @android.support.annotation.Nullable ViewGroup container, @android.support.annotation.Nullable Bundle savedInstanceState) {
        // Inflated without a parent, then relaid out with Library.scale.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.new_read_bookself_layout, null);
        RelayoutViewTool.relayoutViewWithScale(view, Library.scale);
        bookList = (RecyclerView) view.findViewById(R.id.new_read_bookself_recyclerview);
        layoutManager = new LinearLayoutManager(activity);
        bookList.setLayoutManager(layoutManager);
        // A view made again for a fragment that survived shows the levels already loaded.
        bookList.setAdapter(adapter);
        bookList.setItemAnimator(new DefaultItemAnimator());
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.new_read_bookself_swiperefreshlayout);
        refreshLayout.setColorSchemeResources(R.color.score_blue);
        refreshLayout.setRefreshing(false);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadBooks(true);
            }
        });
        // The add-book button forwards this fragment's activity to the static callback, if one was
        // set through setListener.
        view.findViewById(R.id.ll_add_readbook).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view1) {
                if (!CheckUtil.isEmpty(callback)) {
                    callback.onSelected(activity);
                }
            }
        });
        noNetworkLayout = (LinearLayout) view.findViewById(R.id.book_self_no_network_layout);
         view.findViewById(R.id.no_network_refresh_tv).setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View view) {
                 loadBooks(true);
             }
         });
        // Marking the view as created before loadData lets the load run now if the fragment is
        // already visible; otherwise a later loadData call does it.
        viewCreated = true;
        loadData();
        return view;
    }

    @Override
    public void onCreate(@android.support.annotation.Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered with the host activity here and unregistered in onDestroy; the two calls pair
        // up once per fragment instance.
        bookSelfBroadcast = new BookSelfBroadcast();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("DOWNLOAD_SECCESSFUL");
        getActivity().registerReceiver(bookSelfBroadcast, intentFilter);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = readActivity;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(bookSelfBroadcast);
    }


    @Override
    protected void loadData() {
        // Runs loadLocalBooks only on the first call where all three flags hold. Clearing
        // dataPending stops later view re-creations from loading again, so refreshes come only
        // from the pull gesture, the retry button and the broadcast.
        if (viewCreated && userVisible && dataPending) {
            loadLocalBooks();
            dataPending = false;
        }
    }

    /**
     * Opens a book whose unit folder holds map.xml (same path rule as the book list screen);
     * otherwise it starts the download with readActivity as the download listener.
     */
    public void openBook(NewReadBook book) {
        String mapFile = KutingshuoLibrary.getInstance().getBookRootPath() +
                "curriculum_" + AppConfig.getInstance().curriculumId + "_book_" + book.getBookId() + "_unit_" + book.getUnitId() + "/map.xml";
        if (new File(mapFile).exists()) {
            listener.openBook(book);
        } else {
            FileLoadInfo.downLoadUtilZipRead(getActivity(), readActivity,
                    book.getUnitId(), book.getBookId(),book.name, book);
        }
    }

    /**
     * Offline, the no-network view replaces the list only when no levels are held.
     */
    void loadBooks(boolean showloading) {
        if (BaseActivity.isNetworkAvailable(activity)) {
            noNetworkLayout.setVisibility(View.GONE);
            bookList.setVisibility(View.VISIBLE);
            NetLoading.getInstance().getNewReadBookSelfData(activity, showloading, new SelfFragmentLevelBookCallback(this));
        } else {
            if (CheckUtil.isEmpty(levelBooks)) {
                noNetworkLayout.setVisibility(View.VISIBLE);
                bookList.setVisibility(View.GONE);
            }
        }
    }
    /**
     * With a cached shelf the levels show at once and the network request runs without the loading
     * indicator; with no cache the indicator is shown.
     */
    private void loadLocalBooks() {
        boolean needNetwork = true;
        List<LevelReadBook> cacheBooks = LevelReadBook.getBookSelfList();
        if (!CheckUtil.isEmpty(cacheBooks)) {
            needNetwork = false;
            levelBooks = cacheBooks;
            showBooks(cacheBooks);
        }
        loadBooks(needNetwork);
    }

    /**
     * Keeps the cached shelf in step with a reply: a non-empty list is saved or updated, and an
     * empty one deletes the cache so removed levels do not come back from it.
     */
    final void saveBooks(List<LevelReadBook> levelReadBooks) {
        if (!CheckUtil.isEmpty(levelReadBooks)) {
            LevelReadBook.saveOrUpdateBookSelfList(levelReadBooks);
        } else {
            LevelReadBook.delBookSelfList();
        }
    }

    /**
     * The first call creates the adapter and stores the list in levelBooks; later calls only give
     * the adapter the new list and notify, leaving levelBooks as it was set before.
     */
    public void showBooks(List<LevelReadBook> levelReadBooks) {
        if (CheckUtil.isEmpty(adapter)) {
            adapter = new ReadLevelAdapter(activity, new SelfFragmentBookClickListener(this));
            levelBooks = levelReadBooks;
            adapter.setLevels(levelReadBooks);
            bookList.setAdapter(adapter);
        } else {
            adapter.setLevels(levelReadBooks);
            adapter.notifyDataSetChanged();
        }
    }

    public class BookSelfBroadcast extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            // msg 1 redraws the current levels; msg 2 reloads them from the server without the
            // loading indicator; a missing msg reads as -1 and is ignored.
            int msg = intent.getIntExtra("msg",-1);
            if(msg == 1) {
                if(!CheckUtil.isEmpty(adapter)){
                    adapter.notifyDataSetChanged();
                }
            } else if(msg == 2) {
                loadBooks(false);
            }
        }
    }

    /**
     * Static, so one callback is shared by every instance until it is replaced.
     */
    static ActivityCallback callback = null;

    public static ActivityCallback getCallback() {
        return callback;
    }

    public static void setListener(ActivityCallback callback) {
        NewReadBookSelfFragment.callback = callback;
    }

    public interface ActivityCallback {
        void onSelected(BaseNewReadActivity readActivity);
    }
}

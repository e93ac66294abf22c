/*
 * Report screen that lists report entries for the currently selected book. onResume compares the
 * book id with the last one loaded and reloads only on change, and swipe-to-refresh reloads
 * without a loading dialog. loadData checks the network and asks NetLoading for report data,
 * handing results to ReportRequestCallback. showReports flattens the grouped lists and switches
 * between the list and the empty layout. Back-key handling lets a double press within two seconds
 * exit.
 */
package com.nordaza.code.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nordaza.code.activity.report.adapter.ReportListAdapter;
import com.nordaza.code.base.BaseActivity;
import com.nordaza.code.model.BookDB.NetBookModel;
import com.nordaza.code.model.ReportList;
import com.nordaza.code.net.NetLoading;
import com.nordaza.code.util.CheckUtil;
import com.nordaza.code.util.ToastUtil;
import com.nordaza.code.widget.DialogManager;
import com.nordaza.code.widget.XListView;
import com.nordaza.ktslib.R;

import java.util.ArrayList;
import java.util.List;

public class ReportActivity extends BaseActivity implements View.OnClickListener, XListView.OnListRefreshListener {
    public static final String ACTION_CHANGE_PAGE_REPORT = "action_change_page_report";
    /**
     * Starts empty so the first onResume always triggers a load.
     */
    private String lastBookId = "";
    XListView listView = null;
    private ReportListAdapter adapter = null;
    LinearLayout emptyLayout = null;
    private List<ReportList> reports = new ArrayList();
    ReportList selectedReport = null;
    private ImageView emptyImage = null;
    SwipeRefreshLayout refreshLayout = null;
    private String mode = "A";
    /**
     * Starts at 0, so the first back press is always more than 2000 ms later and only shows the
     * toast.
     */
    private long lastBackPressTime = 0;
    public boolean exitOnBack = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.report_layout);
        initViews();
    }

    @Override
    protected void initTitleBar() {
        setTitleText(getString(R.string.group_report));
    }

    @Override
    public void onRefresh() {
        loadData(false);
    }

    /**
     * Only the children of each group are collected, never the group entries themselves. For
     * example, groups holding 2, 0 and 1 children give a flat list of 3.
     */
    private List<ReportList> flattenReports(List<ReportList> reportLists) {
        List<ReportList> items = new ArrayList();
        for (int i = 0; i < reportLists.size(); i++) {
            if (!CheckUtil.isEmpty(reportLists.get(i).getList())) {
                for (ReportList item : reportLists.get(i).getList()) {
                    items.add(item);
                }
            }
        }
        return items;
    }

    /**
     * The empty layout is shown and the list hidden until data arrives. Load-more is disabled
     * because each request returns everything.
     */
    private void initViews() {
        this.emptyLayout = (LinearLayout) findViewById(R.id.report_noscore_layout);
        this.listView = (XListView) findViewById(R.id.report_listview);
        this.emptyImage = (ImageView) findViewById(R.id.report_noscore_layout_img);
        this.emptyImage.setImageResource(com.nordaza.kuaile.R.mipmap.icon_noreport);
        this.listView.setLoadMoreEnabled(false);
        this.refreshLayout = (SwipeRefreshLayout) findViewById(R.id.report_swiperefersh);
        this.refreshLayout.setColorSchemeResources(com.nordaza.kuaile.R.color.score_blue);
        this.refreshLayout.setOnRefreshListener(new ReportRefreshListener(this));
        this.emptyLayout.setVisibility(View.VISIBLE);
        this.listView.setVisibility(View.GONE);
    }

    /**
     * Without network, it shows the empty state and a hint dialog. It also clears the swipe
     * spinner, which would otherwise keep spinning after a pull.
     */
    public void loadData(boolean showLoading) {
        if (isNetworkAvailable(this)) {
            requestReports(showLoading);
            return;
        }
        this.emptyLayout.setVisibility(View.VISIBLE);
        this.listView.setVisibility(View.GONE);
        DialogManager.getInstance().showNoContentHint(this, true, null, "无网络题型", "没有网络哦,\n请打开网络吧!", "知道了", new ReportDialogListener(this));
        stopRefreshing();
    }

    /**
     * The first call builds the adapter through setupAdapter, which sets visibility itself. Later
     * calls reuse the adapter and only swap its items.
     */
    void showReports(List<ReportList> reportLists) {
        this.reports = flattenReports(reportLists);
        if (CheckUtil.isEmpty(this.adapter)) {
            setupAdapter(this.reports);
        } else if (CheckUtil.isEmpty(this.reports)) {
            this.listView.setVisibility(View.GONE);
            this.emptyLayout.setVisibility(View.VISIBLE);
        } else {
            this.listView.setVisibility(View.VISIBLE);
            this.emptyLayout.setVisibility(View.GONE);
            this.adapter.setItems(this.reports);
            this.adapter.notifyDataSetChanged();
        }
    }

    /**
     * Creates a new adapter on every call and attaches it, replacing any previous one.
     */
    public void setupAdapter(List<ReportList> reportLists) {
        this.adapter = new ReportListAdapter(this, new ReportItemListener(this));
        this.listView.setAdapter(this.adapter);
        if (CheckUtil.isEmpty(reportLists)) {
            this.listView.setVisibility(View.GONE);
            this.emptyLayout.setVisibility(View.VISIBLE);
            return;
        }
        this.listView.setVisibility(View.VISIBLE);
        this.emptyLayout.setVisibility(View.GONE);
        this.adapter.setItems(reportLists);
        this.adapter.notifyDataSetChanged();
    }

    /**
     * Turns the spinner off only if the layout exists and is currently refreshing.
     */
    final void stopRefreshing() {
        if (!CheckUtil.isEmpty(this.refreshLayout) && this.refreshLayout.isRefreshing()) {
            this.refreshLayout.setRefreshing(false);
        }
    }

    private void requestReports(boolean showLoading) {
        NetLoading.getInstance().getNewReportData(this, showLoading, new ReportRequestCallback(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reload only when the selected book has changed
        String bookid = NetBookModel.getBookId() + "";
        if (!CheckUtil.isEmpty(bookid) && bookid.compareTo(lastBookId) != 0) {
            lastBookId = bookid;
            loadData(true);
        }
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first event of a back press is handled here; repeats and other keys go to the
        // default behaviour.
        if (keyCode != KeyEvent.KEYCODE_BACK || event.getRepeatCount() != 0) {
            return super.onKeyDown(keyCode, event);
        }
        // Pressing back twice within two seconds exits the app
        if (this.exitOnBack) {
            // A press 1500 ms after the last one finishes and exits. A press 2500 ms later shows
            // the toast again and restarts the timer. With exitOnBack false, back only finishes
            // this screen.
            if (System.currentTimeMillis() - this.lastBackPressTime > 2000) {
                ToastUtil.toast(getResources().getString(com.nordaza.kuaile.R.string.exit_info));
                this.lastBackPressTime = System.currentTimeMillis();
            } else {
                finish();
                System.exit(0);
            }
        } else {
            finish();
        }
        return true;
    }
}

/*
 * Shows the student's homework list and sends each tap to either the homework screen or its
 * report. When online, data comes from getNewHomeWorkList with a HomeWorkListCallback; when
 * offline, it comes from the stored HomeWorkListEntity rows. For a network update, updateList
 * merges the stored read and progress state into the fresh server rows and saves them; for both
 * sources it binds or refreshes the adapter. Helper listener classes in this package reach back
 * into package-private fields such as listView, swipeRefresh and noJoinClassLayout. Child screens
 * report back through onActivityResult, which relies on the static currentPosition and
 * currentTaskId set by the row click handler.
 */
package com.nordaza.code.activity.homework;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordaza.code.activity.BaseUnitActivity;
import com.nordaza.code.activity.homework.adapter.HomeWorkListAdapter;
import com.nordaza.code.activity.homework.view.PinnedHeaderListView;
import com.nordaza.code.activity.homework.view.refresh.HeaderViewHolder;
import com.nordaza.code.base.BaseActivity;
import com.nordaza.code.model.BookDB.HomeWorkBookModel;
import com.nordaza.code.model.homework.BigQuestion;
import com.nordaza.code.model.homework.HomeWorkListEntity;
import com.nordaza.code.net.NetLoading;
import com.nordaza.code.net.Token;
import com.nordaza.code.util.CheckUtil;
import com.nordaza.code.util.Log;
import com.nordaza.code.util.PreferencesUtil;
import com.nordaza.code.util.ToastUtil;
import com.nordaza.ktslib.R;

import java.util.List;

public class HomeWorkListAcitvity extends BaseUnitActivity implements View.OnClickListener{

    /**
     * These are the request and result codes exchanged with child screens; results for
     * REQUEST_HOMEWORK are matched against RESULT_HOMEWORK_CHANGED and RESULT_HOMEWORK_REPORT in
     * onActivityResult.
     */
    public static final int REQUEST_JOIN_CLASS = 1000;
    public static final int RESULT_JOIN_CLASS_OK = 1001;
    public static final int REQUEST_HOMEWORK = 1002;
    public static final int RESULT_HOMEWORK_CHANGED = 1003;
    public static final int RESULT_HOMEWORK_REPORT = 1004;

    /**
     * HomeWorkItemClickListener writes these statics on each row tap, and onActivityResult reads
     * them to find the row to patch.
     */
    static int currentPosition = 0;
    static String currentTaskId = "";

    PinnedHeaderListView listView = null;

    /**
     * This list backs the adapter; updateList replaces it with either the stored rows or the
     * merged server rows.
     */
    List<HomeWorkListEntity> homeWorkEntities = null;

    private HomeWorkListEntity selectedEntity = null;
    LinearLayout noJoinClassLayout = null;
    TextView joinClassTv = null;

    private HeaderViewHolder pinnedHeader = null;
    private HomeWorkListAdapter adapter = null;
    /**
     * Holds a snapshot of the stored rows read during a network update, used only to carry read
     * state and progress over to the server rows.
     */
    private List<HomeWorkListEntity> localEntities = null;

    /**
     * When true, updateList displays the given rows as they are, without merging or saving them.
     */
    boolean loadingFromLocal = false;
    /**
     * onResume checks this flag to show a one-time join-class tip and then clears it.
     */
    private boolean joinClassSuccess = false;

    SwipeRefreshLayout swipeRefresh = null;
    private View rootView = null;
    /**
     * Grows a view vertically from zero height to full height, pivoting on its centre; the
     * horizontal scale stays at 1.
     */
    Animation scaleAnimation = new ScaleAnimation(1.0f, 1.0f, 0.0f, 1.0f,  Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);//中心点在中间

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentLayout(R.layout.homework_list_activity);
        activityState = new BaseActivity.BaseActivityState();

        Log.d("time" + System.currentTimeMillis());
        final String userId = Token.getInstance().userMsgModel.id;
        // initViews both binds the views and starts the first data load, so it must run after
        // setContentLayout.
        initViews();
    }

    @Override
    public void onResume() {
        super.onResume();

        if (joinClassSuccess) {
            showTipPopup(this, "成功加入班级", rootView);
            joinClassSuccess = false;
        }

        // The join state is re-read on every resume, so a value stored by UserMsgCallback or
        // changed by a child screen shows when the user comes back.
        refreshJoinClassState();
    }

    private void initViews() {
        rootView = findViewById(R.id.homework_list_view);
        noJoinClassLayout = (LinearLayout)findViewById(R.id.homework_list_no_join_class_layout);
        // The banner stays hidden until refreshJoinClassState reads the stored join state.
        noJoinClassLayout.setVisibility(View.GONE);
        joinClassTv = (TextView)findViewById(R.id.homework_list_join_class_tv);
        joinClassTv.setOnClickListener(this);

        listView = (PinnedHeaderListView)findViewById(R.id.homework_list_listview);

        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.homework_list_swiperefresh);
        swipeRefresh.setColorSchemeResources(R.color.score_blue);
        swipeRefresh.setEnabled(true);

        bindListeners();
        refreshJoinClassState();
        // The first load shows a loading indicator; pull-to-refresh passes false instead.
        loadHomeWorkData(true);
    }

    private void refreshJoinClassState() {
        //0:没加入班级,1:没有认证,2:已加入
        String userId = PreferencesUtil.getPreferences("USER_ID_LOGIN", "");
        // The join state is stored per login user id; for example, user "42" reads the key
        // "42is_join_class". The default -1 means no state has been stored yet; it falls to the
        // last branch, which hides the banner.
        int isJoinClass = PreferencesUtil.getPreferences(userId + "is_join_class", -1).intValue();
        if (isJoinClass == 0) {//没加入班级
            noJoinClassLayout.setVisibility(View.VISIBLE);
            joinClassTv.setText("还没有加入班级哦，点击加入");
        } else if (isJoinClass == 1) {//没有认证
            noJoinClassLayout.setVisibility(View.VISIBLE);
            joinClassTv.setText("班级未认证，点击认证");
        } else if (isJoinClass == 2) {//已加入
            joinClassTv.setText("");
            noJoinClassLayout.setVisibility(View.GONE);
        } else {
            noJoinClassLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 加载本地数据
     */
    final void loadLocalData() {
        loadingFromLocal = true;

        // Reads every stored list row without filtering by student or book; because
        // loadingFromLocal is set, updateList shows them unchanged.
        homeWorkEntities = HomeWorkListEntity.getAllList();
        updateList(homeWorkEntities);
    }

    /**
     * 获取学生新的作业列表数据
     */
    public void loadHomeWorkData(final boolean showLoading) {
        Log.d("getHomeWorkData time" + System.currentTimeMillis());

        // When offline, the list falls back to the stored rows; when online, HomeWorkListCallback
        // handles the response with this activity.
        if (!isNetworkAvailable(this)) {
            loadingFromLocal = true;
            loadLocalData();
        } else {
            NetLoading.getInstance().getNewHomeWorkList(this, showLoading, new HomeWorkListCallback(this));
        }
    }

    private void bindListeners() {
        // The touch listener enables pull-to-refresh only while the list is scrolled to its very
        // top.
        listView.setOnTouchListener(new HomeWorkListTouchListener(this));
        swipeRefresh.setOnRefreshListener(new HomeWorkRefreshListener(this));
    }

    /**
     * Fetches the profile only when online; UserMsgCallback then updates the stored join state and
     * the banner views.
     */
    public void loadUserMsg() {
        final String userId = PreferencesUtil.getPreferences("USER_ID_LOGIN", "");
        if (isNetworkAvailable(this)) {//有网络
            NetLoading.getInstance().getUserMsg(this, userId, new UserMsgCallback(this, userId));
        }
    }

    /**
     * 更新列表的数据
     * @param entities
     */
    void updateList(List<HomeWorkListEntity> entities) {
        // A null list skips binding but still stops the refresh spinner below.
        if (entities != null) {
            if (loadingFromLocal) {
                //本地数据加载

            } else {
                // Every server row is tagged with the current student and book, so it can be
                // compared with stored rows on the same three keys.
                for (int i = 0; i < entities.size(); i++) {
                    entities.get(i).setStudentId(Token.getInstance().userMsgModel.id);
                    entities.get(i).setBookID(String.valueOf(HomeWorkBookModel.getBookId()));
                }
                localEntities = HomeWorkListEntity.getAllList();
                if (!CheckUtil.isEmpty(localEntities)) {
                    // A stored row matches a server row when the student id, book id and task id
                    // are all equal. The stored row's read flag, counts and chosen items then
                    // overwrite the server values, so progress kept on the device survives a
                    // refresh. Example: a stored task T with count_done 3 and isNew 0 still shows
                    // 3 done and read, even if the server row marks it new.
                    for (int i = 0; i < localEntities.size(); i++) {// 保存已经阅读过的记录
                        for (int j = 0; j < entities.size(); j++) {
                            if (localEntities.get(i).getStudentId().compareTo(entities.get(j).getStudentId()) == 0
                                    && localEntities.get(i).getBookID().compareTo(entities.get(j).getBookID()) == 0
                                    && localEntities.get(i).getTaskid().compareTo(entities.get(j).getTaskid()) == 0) {
                                entities.get(j).setIsNew(localEntities.get(i).getIsNew());
                                entities.get(j).setCount_done(localEntities.get(i).getCount_done());
                                entities.get(j).setCount_all(localEntities.get(i).getCount_all());
                                entities.get(j).setChooseItem(localEntities.get(i).getChooseItem());

                                // When the done state differs between the stored row and the
                                // server row, the stored questions for that task are deleted so
                                // they are fetched again.
                                if (localEntities.get(i).getHas_done().compareTo(entities.get(j).getHas_done()) != 0) {//状态发生变化，就需要重新下载
                                    BigQuestion.deleteTask(localEntities.get(i).getTaskid(), localEntities.get(i).getStudentId());
                                }

                                entities.get(j).setChooseSubItem(localEntities.get(i).getChooseSubItem());
                            }
                        }
                    }
                }

                // The merged rows replace the list and are each saved, which makes them the source
                // for the next merge and for the offline path.
                homeWorkEntities = entities;
                for (HomeWorkListEntity listEntity : homeWorkEntities) {
                    HomeWorkListEntity.saveOrUpdate(listEntity);
                }
            }

            Log.d("setListAdapter  time" + System.currentTimeMillis());
            // The adapter, its scroll listener and the pinned header are created only once; later
            // calls just swap the items.
            if (CheckUtil.isEmpty(adapter)) {
                adapter = new HomeWorkListAdapter(HomeWorkListAcitvity.this, homeWorkEntities, new HomeWorkItemClickListener(this));
                listView.setAdapter(adapter);
                listView.setOnScrollListener(adapter);

                View headerView = getLayoutInflater().inflate(
                        R.layout.homework_listview_header_item_layout, listView,
                        false);
                listView.setPinnedHeader(headerView);
            } else {
                adapter.setItems(entities);
                adapter.notifyDataSetChanged();
            }
        }

        // Stops the pull-to-refresh spinner started by HomeWorkRefreshListener, whether or not any
        // data arrived.
        if (swipeRefresh.isRefreshing()) {
            swipeRefresh.setRefreshing(false);
        }
        Log.d("setListAdapter 1 time" + System.currentTimeMillis());
    }

    /**
     * 标记作业为已读
     * @param position
     */
    void markAsRead(HomeWorkListEntity entity, int position) {
        // Only an unread entry is written back. The copy at that position in homeWorkEntities is
        // also cleared so the list shows it as read; the size check guards against a stale index.
        if (entity.getIsNew() == 1) {
            entity.setIsNew(0);
            if (!CheckUtil.isEmpty(homeWorkEntities) && position < homeWorkEntities.size()) {
                homeWorkEntities.get(position).setIsNew(0);
            }
            HomeWorkListEntity.saveOrUpdate(entity);
        }
    }

    /**
     * 打开作业
     */
    void openHomeWork(HomeWorkListEntity entity) {
        // A finished entry (has_done "1") opens the report directly. Any other entry opens the
        // homework screen for a result, passing the entity, so onActivityResult can patch the
        // row's progress.
        if (!CheckUtil.isEmpty(entity) && entity.getHas_done().compareTo("1") == 0) {
            Intent intent = new Intent(HomeWorkListAcitvity.this, HomeWorkReportActivity.class);
            intent.putExtra("homework_task_id", entity.getTaskid());
            startActivity(intent);
        } else {
            Intent intent = new Intent(HomeWorkListAcitvity.this, HomeWorkActivity.class);
            intent.putExtra("homework_task_id", entity.getTaskid());
            intent.putExtra(HomeWorkActivity.PUT_EXTRA_KEY, entity);
            startActivityForResult(intent, REQUEST_HOMEWORK);
        }
    }

    @Override
    protected void initTitleBar() {
        setTitleText("作业");
        // The right title button opens the book chooser; that screen's result is handled under
        // request code 1300 below.
        setRightButton("更换教材", new ChooseBookClickListener(this));
    }

    @Override
    public void onAction(String action) {
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.homework_list_join_class_tv) {
            Intent intent = new Intent(this, HomeWorkJoinClassActivity.class);
            startActivityForResult(intent, REQUEST_JOIN_CLASS);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // After a successful join, the banner is hidden and the list reloaded. joinClassSuccess is
        // cleared here, so onResume shows no popup on top of this toast.
        if (requestCode == REQUEST_JOIN_CLASS) {//加入班级
            if (resultCode == RESULT_JOIN_CLASS_OK && data.getBooleanExtra(
                    "INTENT_RESULT_BACK", false)) {//加入班级成功后返回
                //加入班级成功后，就要拿到最新的数据
                joinClassSuccess = false;

                ToastUtil.toast("成功加入班级");
                noJoinClassLayout.setVisibility(View.GONE);
                loadHomeWorkData(true);
            }
        } else if (requestCode == REQUEST_HOMEWORK) {
            if (resultCode == RESULT_HOMEWORK_CHANGED) {
                if (data.getBooleanExtra("INTENT_RESULT_BACK", false)) {
                    // Re-reads the changed task from storage by currentTaskId. Its progress is
                    // copied into the row at currentPosition only if that row still holds the same
                    // task id, so a row that now holds a different task is not overwritten.
                    List<HomeWorkListEntity> list = HomeWorkListEntity.selectOne(currentTaskId);
                    if (!CheckUtil.isEmpty(adapter) && !CheckUtil.isEmpty(list)) {
                        HomeWorkListEntity entity = list.get(0);
                        if (!CheckUtil.isEmpty(homeWorkEntities) && currentPosition < homeWorkEntities.size()) {
                            if (homeWorkEntities.get(currentPosition).getTaskid().compareTo(entity.getTaskid()) == 0) {
                                homeWorkEntities.get(currentPosition).setCount_done(entity.getCount_done());
                                homeWorkEntities.get(currentPosition).setCount_all(entity.getCount_all());
                                homeWorkEntities.get(currentPosition).setChooseItem(entity.getChooseItem());
                                homeWorkEntities.get(currentPosition).setChooseSubItem(entity.getChooseSubItem());
                            }
                            if (!CheckUtil.isEmpty(adapter)) {
                                adapter.setItems(homeWorkEntities);
                            }
                        }
                    }
                }
            } else if (resultCode == RESULT_HOMEWORK_REPORT) {//作业分析
                if (data.getBooleanExtra("INTENT_RESULT_BACK", false)){
                    // The homework screen asked for its report. Request code 3001 makes the list
                    // reload when the report closes.
                    Intent intent1 = new Intent(HomeWorkListAcitvity.this, HomeWorkReportActivity.class);
                    intent1.putExtra("homework_task_id", currentTaskId);
                    startActivityForResult(intent1, 3001);
                }
            }
        } else if (requestCode == 3001) {
            loadHomeWorkData(true);
        } else if (requestCode == 1300) {
            // The book chooser also answers with result code 1300; the list reloads only when the
            // chooser flags a change.
            if (resultCode == 1300) {
                boolean isChanged = data.getBooleanExtra("INTENT_RESULT_BACK", false);
                if (isChanged) {
                    loadHomeWorkData(true);
                }
            }
        }
    }

    /**
     * Holds the time of the last back press that showed the exit hint; starting at 0 means the
     * first press always shows the hint.
     */
    private long lastBackPressTime = 0;
    public boolean doubleBackExit = true;
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (doubleBackExit) {
                // Two back presses within 2000 ms exit the app. The first press shows the hint and
                // records the time. For example, a second press 1500 ms later finishes the
                // activity and ends the process, while one 2500 ms later only shows the hint
                // again.
                if ((System.currentTimeMillis() - lastBackPressTime) > 2000) {
                    final String exitString = getResources().getString(R.string.exit_info);
                    ToastUtil.toast(exitString);
                    lastBackPressTime = System.currentTimeMillis();
                } else {
                    finish();
                    System.exit(0);
                }
            } else {
                finish();
            }

            // Back is consumed in both modes, so the default back handling does not also run.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}

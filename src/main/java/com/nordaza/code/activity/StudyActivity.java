/*
 * Study-center home screen. onCreate builds a vertical layout from a title bar and the
 * study-center content, hides every section but the book entry, then loads banners, usage counts
 * and student info. onResume reloads the chosen book name and requests the book list through
 * BookListCallback, which writes into the package-private name views and flags. Counts are cached
 * in preferences: the two count handlers store what a reply carries and then redraw from the
 * cache, so failed replies and offline starts show the last saved sums. Swipe-to-refresh runs
 * through StudyRefreshListener to refreshData.
 */
package com.nordaza.code.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nordaza.code.update.UpdateChecker;
import com.nordaza.code.activity.banner.ImageCycleView;
import com.nordaza.code.activity.homework.HomeWorkListAcitvity;
import com.nordaza.code.activity.music.DetailActivity;
import com.nordaza.code.activity.newread.BaseNewReadActivity;
import com.nordaza.code.activity.pay.PayActivity;
import com.nordaza.code.activity.practice.PracticeUnitActivity;
import com.nordaza.code.activity.read.ReadActivity;
import com.nordaza.code.activity.study.PointReadUnitActivity;
import com.nordaza.code.activity.study.TextReadUnitActivity;
import com.nordaza.code.base.BaseActivity;
import com.nordaza.code.base.Library;
import com.nordaza.code.debug.AppConfig;
import com.nordaza.code.model.BookDB.NetBookModel;
import com.nordaza.code.model.CountUpModel;
import com.nordaza.code.model.entity.BannerEntity;
import com.nordaza.code.model.entity.StudentMsg;
import com.nordaza.code.model.homework.HomeWorkListEntity;
import com.nordaza.code.net.NetLoading;
import com.nordaza.code.util.CheckUtil;
import com.nordaza.code.util.ModelParser;
import com.nordaza.code.util.PreferencesUtil;
import com.nordaza.code.util.RelayoutViewTool;
import com.nordaza.code.util.ToastUtil;
import com.nordaza.code.widget.DialogManager;
import com.nordaza.code.widget.LoadingDialog;
import com.nordaza.ktslib.R;

import org.apache.http.HttpStatus;

import java.util.ArrayList;
import java.util.List;

/**
 * 学习中心主页
 * 
 */
public class StudyActivity extends BaseActivity implements View.OnClickListener {
	public static final int REQUEST_CODE_BANNER = 0;
	private TextView bookCountTv=null;             //学习课本的人数
	private TextView readBookCountTv=null;         //阅读文本的人数
	private TextView listenCountTv=null;           //听听力的人数
	private TextView practiceCountTv=null;         //进行课后练习的人数
	private TextView homeworkCountTv=null;         //进行听写的人数
	private TextView bookNameTv;                   //课本名字
	/**
	 * Package-private, like readBookNameTv, listenNameTv and homeworkNameTv, because
	 * BookListCallback sets their text directly.
	 */
	TextView bookNameTv2=null;
	TextView readBookNameTv=null;
	TextView listenNameTv=null;
	private TextView practiceNameTv=null;
	TextView homeworkNameTv=null;
	private LinearLayout bookLayout=null;
	private LinearLayout readBookLayout=null;
	private LinearLayout listenLayout=null;
	private LinearLayout practiceLayout=null;
	private ImageView homeworkNewIcon=null;
	
	/**
	 * Left empty by onCreate when no name is stored, which makes onCreate ask NetBookModel for the
	 * chosen book; refreshChosenBook and BookListCallback fill in a fallback label instead.
	 */
	String chosenBookName="";
	public static StudyActivity instance=null;
	//Banner
	ImageCycleView bannerView=null;
	public LoadingDialog dialog=null;
	private ScrollView scrollView=null;
	/**
	 * Set to true by StudyRefreshListener when a swipe starts.
	 */
	boolean isRefreshing=false;
	SwipeRefreshLayout swipeRefresh=null;
	StudentMsg studentMsg=null;
	
	//设置Banner的点击监听
	ImageCycleView.BannerItemListener bannerListener=new BannerClickListener(this); 
				
	List<BannerEntity> banners=null;
	/**
	 * Set by BookListCallback when the list holds a type "4" item; while true, later book-list
	 * replies skip NetBookModel.refreshListenData.
	 */
	boolean hasListenData=false;
	/**
	 * Guards the automatic opening of ChooseBookActivity from BookListCallback.
	 */
	boolean bookChooserOpened=false;
	/**
	 * Static, so shared by every instance; loadLocalBanner clears it.
	 */
	public static boolean needReload=false;
	
	/**
	 * Returns the static instance, creating one with the plain constructor when CheckUtil reports
	 * it empty; an object made this way has not gone through onCreate.
	 */
	public static StudyActivity getInstance(){
		if(CheckUtil.isEmpty(instance)){
			instance=new StudyActivity();
		}
		return instance;
	}
	@SuppressLint("NewApi") @SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		View titleView=LayoutInflater.from(StudyActivity.this).inflate(R.layout.titlebar_activity, null);
		RelayoutViewTool.relayoutViewWithScale(titleView, Library.viewScale);
		LinearLayout.LayoutParams params1=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		params1.gravity=Gravity.TOP|Gravity.CENTER_HORIZONTAL;

		int deviceVersion = android.os.Build.VERSION.SDK_INT;
		
		LinearLayout layout=new LinearLayout(StudyActivity.this);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.TOP|Gravity.CENTER_HORIZONTAL);
		layout.setBackgroundColor(getResources().getColor(com.nordaza.kuaile.R.color.layout_background));
		if (deviceVersion >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			layout.setFitsSystemWindows(true); // this sets padding to make your view not under status bar 解决背景顶到状态栏的问题
		}

		layout.setClipToPadding(true);
		layout.addView(titleView);
		layout.addView(LayoutInflater.from(StudyActivity.this).inflate(R.layout.home_study_center, null));
		// Found through layout because it is not yet the content view; initBanners needs
		// bannerView assigned.
		bannerView=(ImageCycleView)layout.findViewById(R.id.study_banner_cycleview);
		RelayoutViewTool.relayoutViewWithScale(bannerView, Library.bannerScale);
		this.setContentView(layout);

		// Must follow the bannerView lookup, since loadLocalBanner hands the list to bannerView.
		initBanners();

		swipeRefresh=(SwipeRefreshLayout)findViewById(R.id.study_swiperefresh);
		swipeRefresh.setColorSchemeResources(com.nordaza.kuaile.R.color.score_blue);
		swipeRefresh.setOnRefreshListener(new StudyRefreshListener(this));
		
		bookLayout=(LinearLayout)findViewById(R.id.study_center_book_ly);
		readBookLayout=(LinearLayout)findViewById(R.id.study_center_readbook_lis_ly);
		listenLayout=(LinearLayout)findViewById(R.id.study_center_listen_ly);
		practiceLayout=(LinearLayout)findViewById(R.id.study_center_practice_ly);
		bookNameTv=(TextView) findViewById(R.id.home_study_book_name_tv);
		// Fixed text, not the chosen book's name, which goes to bookNameTv2 and the other name
		// views.
		bookNameTv.setText("星海课本");
		
		bookLayout.setOnClickListener(this);
		readBookLayout.setOnClickListener(this);
		 // The homework block stays hidden and its waiting view shows in its place.
		 findViewById(R.id.study_center_homework_layout).setVisibility(View.GONE);
		 findViewById(R.id.study_center_homework_waiting).setVisibility(View.VISIBLE);
		 
		bookCountTv=(TextView) findViewById(R.id.study_center_book_count);
		 readBookCountTv=(TextView) findViewById(R.id.study_center_readbook_lis_count);
		listenCountTv=(TextView) findViewById(R.id.study_center_listen_count);
		practiceCountTv=(TextView) findViewById(R.id.study_center_practice_count);
		 homeworkCountTv=(TextView) findViewById(R.id.study_center_homework_count);
		bookNameTv2=(TextView) findViewById(R.id.study_center_book_name);
		 readBookNameTv=(TextView) findViewById(R.id.study_center_readbook_lis_name);
		listenNameTv=(TextView) findViewById(R.id.study_center_listen_name);
		practiceNameTv=(TextView) findViewById(R.id.study_center_practice_name);
		 homeworkNameTv=(TextView) findViewById(R.id.study_center_homework_name);
		// Empty default here, unlike the fallback label in refreshChosenBook, so the check further
		// down can tell that no name is stored.
		chosenBookName=PreferencesUtil.getPreferences("USER_CHOOSE_BOOK_NAME", "");
		 homeworkNewIcon=(ImageView) findViewById(R.id.study_center_homework_new);
		 //隐藏
		 bookLayout.setVisibility(View.VISIBLE);
		 // Only the book entry stays visible: the read, listen, homework, practice and
		 // extended-reading blocks and the four home_study views are hidden.
		 readBookLayout.setVisibility(View.GONE);
		 listenLayout.setVisibility(View.GONE);
		findViewById(R.id.study_center_homework_ly).setVisibility(View.GONE);
		practiceLayout.setVisibility(View.GONE);
		findViewById(R.id.study_center_newread_ly).setVisibility(View.GONE);//隐藏精品拓展
		 scrollView=(ScrollView)findViewById(R.id.study_scrollview);

		findViewById(R.id.home_study_book_view).setVisibility(View.GONE);
		
		findViewById(R.id.home_study_read_view).setVisibility(View.GONE);
		
		findViewById(R.id.home_study_practice_view).setVisibility(View.GONE);
		
		findViewById(R.id.home_study_listen_view).setVisibility(View.GONE);
		
		this.initTitleBar();
		
		if(CheckUtil.isEmpty(chosenBookName)){
				NetBookModel.getChooseBook();
		}
		UpdateChecker.getInstance().checkUpdate(this);
		refreshCounts();
		loadUserMsg();
	}
	/**
	 * Reads the login id from preferences, empty if absent, and requests user info only when
	 * online; StudentInfoCallback receives the same uid.
	 */
	public void loadUserMsg(){
		String uid=PreferencesUtil.getPreferences("USER_ID_LOGIN","");
		if(isNetworkAvailable(this)){
		NetLoading.getInstance().getUserMsg(this, uid,new StudentInfoCallback(this, uid));
		}
	}
	/**
	 * Offline, three counts come from preferences and the method returns early, leaving the
	 * practice and homework counts untouched. Online, it sends the total-count and read-count
	 * requests with StudyLoadCallback and StudyRefreshCallback.
	 */
	private void refreshCounts(){
		if(!isNetworkAvailable(this)){
			bookCountTv.setText(formatCount(PreferencesUtil.getPreferences("count_book_sum", "0"))+"人学");
			readBookCountTv.setText(formatCount(PreferencesUtil.getPreferences("count_readbook_sum", "0"))+"人阅");
			listenCountTv.setText(formatCount(PreferencesUtil.getPreferences("count_listen_sum", "0"))+"人听");
			return;
		}
		NetLoading.getInstance().queryCount(this, NetBookModel.getBookId(), new StudyLoadCallback(this));
		NetLoading.getInstance().readCount(this, String.valueOf(NetBookModel.getBookId()), new StudyRefreshCallback(this));
	}
	/**
	 * 刷新数据
	 */
	final void refreshData(){
		// Offline, only ends a running swipe animation and returns without a request. Online,
		// banner playback stops before the banners are fetched again, and counts and user info are
		// requested with their own callbacks.
		if(!isNetworkAvailable(this)){
			if(!CheckUtil.isEmpty(swipeRefresh)){
				if(swipeRefresh.isRefreshing()){
					swipeRefresh.setRefreshing(false);
				}
			}
			return;
		}
		
		bannerView.stopPlay();
		NetLoading.getInstance().getBannerData(this, new BannerListCallback(this));
		NetLoading.getInstance().queryCount(this, NetBookModel.getBookId(), new StudyReloadCallback(this));
		NetLoading.getInstance().readCount(this, String.valueOf(NetBookModel.getBookId()), new StudyRetryCallback(this));
		loadUserMsg();
	}
	
	/**
	 * Starts with an empty list; offline it shows one local placeholder banner, online it fetches
	 * banners through BannerReplaceCallback.
	 */
	private void initBanners(){
		banners=new ArrayList<BannerEntity>();
		
		if(!isNetworkAvailable(this)){
			loadLocalBanner();
		}
		else{
			loadBannerData();
		}
	}
	private void loadBannerData(){
		NetLoading.getInstance().getBannerData(this, new BannerReplaceCallback(this));
	}
	/**
	 * Recreates the list if CheckUtil reports it empty, then replaces its content with a single
	 * default BannerEntity and passes it to bannerView with the shared click listener.
	 */
	final void loadLocalBanner(){
		if(CheckUtil.isEmpty(banners)){
			banners=new ArrayList<BannerEntity>();
		}
		needReload=false;
		//加载本地静态数据
		banners.clear();
		BannerEntity bannerData=new BannerEntity();
		banners.add(bannerData);
		bannerView.setBanners(banners, bannerListener);
	}
	/* (non-Javadoc)
	 * @see android.app.Activity#onPause()
	 */
	@Override
	public void onPause() {
		super.onPause();
		// Banner cycling and any dialog DialogManager shows are stopped whenever the screen
		// pauses.
		bannerView.stopPlay();
		DialogManager.getInstance().dismissCurrentDialog(true);
	}
	

	/* (non-Javadoc)
	 * @see android.app.Activity#onResume()
	 */
	@Override
	public void onResume() {
		super.onResume();
		AppConfig.init();
		AppConfig.track("512");
		// Tracks the screen, reloads the chosen name and book list and updates the homework icon;
		// an exception here is printed and does not stop the banner restart below.
		try {
			refreshChosenBook();
			//显示作业新消息
			if(!CheckUtil.isEmpty(homeworkNewIcon) && HomeWorkListEntity.isShowNew()){
				homeworkNewIcon.setVisibility(View.VISIBLE);
			}
			else{
				homeworkNewIcon.setVisibility(View.GONE);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(!CheckUtil.isEmpty(bannerView)){
			// Playback starts only when getIsScorll returns false.
			if(!bannerView.getIsScorll()){
				bannerView.startPlay();
			}
		}
	
	
	}
	
	/**
	 * Stores countAll sums by type: "1" to count_book_sum, "3" to count_listen_sum, "2" to
	 * count_practice_sum, "4" to count_homework_sum; other types are skipped and a repeated type
	 * overwrites. The four views are then redrawn from preferences whatever the status, with
	 * missing keys showing "0". Example: countAll [{"1","120"},{"3","45"}] updates the book and
	 * listen sums, while practice and homework keep earlier cached values.
	 */
	void handleCountResponse(int statusCode,String response){
		if(statusCode==HttpStatus.SC_OK){
			CountUpModel countEntity=ModelParser.parseModel(response, CountUpModel.class);
			if(!CheckUtil.isEmpty(countEntity)){
				if(countEntity.CheckCode()){
					if(!CheckUtil.isEmpty(countEntity.data)){
						if(!CheckUtil.isEmpty(countEntity.data.countAll)){
							for(int i=0;i<countEntity.data.countAll.size();i++){
								if(countEntity.data.countAll.get(i).getType().compareTo("1")==0){
									PreferencesUtil.putPreferences("count_book_sum", countEntity.data.countAll.get(i).getSum());
								}
								else if(countEntity.data.countAll.get(i).getType().compareTo("3")==0){
									PreferencesUtil.putPreferences("count_listen_sum", countEntity.data.countAll.get(i).getSum());
								}
								else if(countEntity.data.countAll.get(i).getType().compareTo("2")==0){
									PreferencesUtil.putPreferences("count_practice_sum", countEntity.data.countAll.get(i).getSum());
								}
								else if(countEntity.data.countAll.get(i).getType().compareTo("4")==0){
									PreferencesUtil.putPreferences("count_homework_sum", countEntity.data.countAll.get(i).getSum());
								}
							}
						}
					}
				}
			}
		}
		bookCountTv.setText(formatCount(PreferencesUtil.getPreferences("count_book_sum", "0"))+"人学");
		listenCountTv.setText(formatCount(PreferencesUtil.getPreferences("count_listen_sum", "0"))+"人听");
		practiceCountTv.setText(formatCount(PreferencesUtil.getPreferences("count_practice_sum", "0"))+"人练");
		homeworkCountTv.setText(formatCount(PreferencesUtil.getPreferences("count_homework_sum", "0"))+"人做");
		
	}
	/**
	 * Same pattern for the read count: the single countAll value goes to count_readbook_sum, then
	 * readBookCountTv is redrawn from the cache even when the reply failed.
	 */
	void handleReadCountResponse(int statusCode,String response){
		if(statusCode==HttpStatus.SC_OK){
			CountUpModel.CountUpModelChild countEntity=ModelParser.parseModel(response, CountUpModel.CountUpModelChild.class);
			if(!CheckUtil.isEmpty(countEntity)){
				if(countEntity.CheckCode()){
					if(!CheckUtil.isEmpty(countEntity.data)){
						PreferencesUtil.putPreferences("count_readbook_sum", countEntity.data.countAll);
					}
				}
			}
		}
		readBookCountTv.setText(formatCount(PreferencesUtil.getPreferences("count_readbook_sum", "0"))+"人阅");
		
		
	}
	/**
	 * 刷新选择课本
	 */
	private void refreshChosenBook(){
		// Falls back to a fixed label when no name is stored and writes all five name views,
		// including practiceNameTv, which BookListCallback skips. Exceptions from loadNewStudyBook
		// are dropped, and that method checks the network again.
		chosenBookName=PreferencesUtil.getPreferences("USER_CHOOSE_BOOK_NAME", "没有选择课本");
		bookNameTv2.setText(chosenBookName);
		readBookNameTv.setText(chosenBookName);
		listenNameTv.setText(chosenBookName);
		practiceNameTv.setText(chosenBookName);
		homeworkNameTv.setText(chosenBookName);
		if(isNetworkAvailable(this)){
			try {
				loadNewStudyBook();
			} catch (Exception e) {
			}	
		}
		
		
	}
	private void loadNewStudyBook(){
		 if(isNetworkAvailable(this)){
			 NetLoading.getInstance().getNewStudyBook(this, new BookListCallback(this));
		 }
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.study_center_book_ly:
			// CHOOSE_BOOK_TYPE "0", also the default when unset, opens PointReadUnitActivity; any
			// other value opens TextReadUnitActivity.
			if(PreferencesUtil.getPreferences("CHOOSE_BOOK_TYPE", "0").compareTo("0")==0){
				startActivity(new Intent(this,PointReadUnitActivity.class));
			}
			else{
				startActivity(new Intent(StudyActivity.this, TextReadUnitActivity.class));
			}
			break;
		case R.id.study_center_practice_ly:
			startActivity(new Intent(StudyActivity.this, PracticeUnitActivity.class));
			break;
		case R.id.study_center_readbook_lis_ly:
			startActivity(new Intent(StudyActivity.this, ReadActivity.class));
			break;
		case R.id.study_center_listen_ly:
			// Opens the listen detail with alarm false only when NetBookModel has a listen book
			// id; otherwise only a toast shows.
			if(!CheckUtil.isEmpty(NetBookModel.getListenBookId())){
				Intent intent=new Intent(this,DetailActivity.class);
				intent.putExtra("alarm", false);
				startActivity(intent);
			}
			else{
				ToastUtil.toast("当前没有早晚听课文资源");
			}
			break;
		case R.id.study_center_homework_ly:
			startActivity(new Intent(StudyActivity.this, HomeWorkListAcitvity.class));
			break;
		case R.id.study_center_newread_ly:
			//记录支付页面
			PayActivity.setOpenId("wxpaykuaile/index");
			// The id and listener go into PayActivity's static state before BaseNewReadActivity
			// starts.
			PayActivity.setPayListener(payListener);
			startActivity(new Intent(StudyActivity.this, BaseNewReadActivity.class));
			break;
		default:
			break;
		}
	}

	@Override
	protected void initTitleBar() {
		setTitleText(getString(com.nordaza.kuaile.R.string.group_study));
		// The right title button opens book selection through ChooseBookClickListener.
		setRightButton(getString(R.string.group_study_changebook), new ChooseBookClickListener(this));
	}

	/**
	 * Time of the last back press that showed the exit toast; 0 means none yet, so the first press
	 * always shows it.
	 */
	private long lastBackPressTime=0;
	public boolean doubleBackExit=true;
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first key-down counts, as auto-repeats have a repeat count above 0. A press
		// more than 2000 ms after the last toast shows it again, and one within 2000 ms finishes
		// and calls System.exit(0). Example: presses at 10000 and 11500 ms differ by 1500, so the
		// app exits; at 10000 and 12500 the gap is 2500 and the toast repeats. With doubleBackExit
		// false one press finishes the activity, and back is consumed either way.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (doubleBackExit) {
				if ((System.currentTimeMillis() - lastBackPressTime) > 2000) {
					ToastUtil.toast(getResources().getString(com.nordaza.kuaile.R.string.exit_info));
					lastBackPressTime = System.currentTimeMillis();
				} else {
					// 退出程序
					this.finish();
					System.exit(0);
				}
			} else {
				// 退出
				this.finish();
			}
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Neither branch checks resultCode: returning from a banner target restarts playback, and
		// returning from the chooser BookListCallback opened with code 1000 reloads counts.
		if(requestCode==REQUEST_CODE_BANNER){
			bannerView.startPlay();
		}
		if(requestCode==1000){
			refreshCounts();
		}
		
	}
	
	
	/**
	 * The pay screen's online payment: type 0 opens the payment page in the app's web screen.
	 */
	void startPay(int type, boolean showShare, String title, String url, String image){
		openWebPage(type, showShare, title, url, image);
	}
	
	/**
	 * Created with the activity and handed to PayActivity when the extended-reading block is
	 * clicked.
	 */
	PayActivity.PayActionListener payListener=new StudyPayListener(this);
		
}

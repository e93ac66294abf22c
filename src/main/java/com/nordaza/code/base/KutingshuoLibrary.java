/*
 * Application singleton that sets up the app's shared services. onCreate runs after the base class
 * has filled context, preferences and scales; it prepares the data folder and creates the DbTools
 * handle for the book database. initServices then brings up tokens, HTTP, the database, the
 * background service, crash reporting, image loading and push. The static recorder helpers wrap
 * the speech Recorder so that exceptions and native link errors are printed instead of thrown.
 * Callers pass the analytics and push keys in through initAnalytics and initPushAgent.
 */
package com.nordaza.code.base;

import android.content.Context;
import android.content.Intent;

import com.android.volley.ext.tools.DbTools;
import com.android.volley.ext.tools.HttpTools;
import com.eightd.libspeechane.Recorder;
import com.nordaza.code.debug.AppConfig;
import com.nordaza.code.model.BookDB.BookDBUtil;
import com.nordaza.code.net.QiNiuUtil;
import com.nordaza.code.net.Token;
import com.nordaza.code.push.NotificationClickHandler;
import com.nordaza.code.push.PushNotificationHandler;
import com.nordaza.code.service.ServiceKTS;
import com.nordaza.code.util.CheckUtil;
import com.nordaza.code.util.DSEnvironment;
import com.nordaza.code.util.FileUtils;
import com.nordaza.code.util.server.CrashReportHelper;
import com.nostra13.universalimageloader.cache.disc.impl.LimitedAgeDiskCache;
import com.nostra13.universalimageloader.cache.memory.impl.LRULimitedMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.io.File;

public class KutingshuoLibrary extends Library {

	/**
	 * Static and shared by all callers; it is null until initDatabase runs during onCreate.
	 */
	public static DbTools.DaoConfig daoConfig = null;// 数据库
	public HttpTools httpClient = null;// http连接池
	public DbTools db = null;// 数据库操作
	private PushAgent pushAgent = null;// 推送控制类
	
	//初始化类默认调用代码
	private static KutingshuoLibrary instance;

	/**
	 * The Application object that Android creates runs this constructor, so from then on
	 * getInstance returns that object instead of building one.
	 */
	public KutingshuoLibrary() {
		instance = this;
	}

	//单例模式： 获取实例
	public static synchronized KutingshuoLibrary getInstance() {
		// A new object is made only when no instance exists yet, that is, before any constructor
		// of this class has run.
		if (null == instance) {
			instance = new KutingshuoLibrary();
		}
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		initDatabase();
	}


	/**
	 * 初始化Http连接池
	 */
	public void initHttpClient() {
		// context is the static field that Library.onCreate sets, so this must run after onCreate;
		// each call replaces any existing client.
		this.httpClient = new HttpTools(KutingshuoLibrary.getInstance().context);
		HttpTools.init(KutingshuoLibrary.getInstance().context);
	}

	/**
	 * An existing httpClient is kept, but HttpTools.init is repeated on every call.
	 */
	public void ensureHttpTools() {
		if (CheckUtil.isEmpty(this.httpClient)) {
			this.httpClient = new HttpTools(KutingshuoLibrary.getInstance().context);
		}
		HttpTools.init(KutingshuoLibrary.getInstance().context);
	}

	/**
	 * Drops the client after a failed request; the next request builds a fresh one.
	 */
	public void resetHttpClient() {
		this.httpClient = null;
	}

	/**
	 * 初始化Context相关参数，HttpTools等相关
	 */
	public void initServices() {
		// This needs the static context from onCreate. The order is token, HTTP client, book
		// database, AppConfig and QiNiuUtil, then the background service with START_TYPE_USER,
		// then crash reporting, image loading and push.
		Token.getInstance();
		initHttpClient();
		//创建数据库本地数据库
		BookDBUtil.createDB();
		AppConfig.init();
		
		QiNiuUtil.getInstance();

		//开启本地服务
		Intent intent = new Intent(KutingshuoLibrary.getInstance().context, ServiceKTS.class);
		intent.putExtra(AppConstants.SERVICE_START_TYPE_KEY, ServiceKTS.START_TYPE_USER);
		startService(intent);
		
		initCrashReport();
		initImageLoader();
		initAfterImageLoader();
		
		setupPush();
		initAfterPush();
	}
	
	/**
	 * 初始化语音打分参数, 存放资源文件到Files目录下
	 */
	public void initRecorder() {
		try {
			// Only Exception is caught, so a failed set-up is silent, while Errors such as
			// UnsatisfiedLinkError still propagate from here.
			Recorder.getInstance().init(1.0f, getDataPath(), getFilesDirPath());
		}catch(Exception e) { }
	}

	//多个数据表的数据库操作
	private boolean initDatabase() {
		// The home directory and asset models are put in place before the database is opened.
		// getDataPath also fills filesDirPath, which setDbDir uses just below.
		FileUtils.mkHomeDir(getDataPath());
		FileUtils.copyAssetsModels();
		daoConfig = new DbTools.DaoConfig(this.context);
		daoConfig.setDbName("book.db");
		daoConfig.setDbDir(getFilesDirPath());//保存到app的files目录下
		daoConfig.setDbVersion(4);//数据库版本号
		daoConfig.setDbUpgradeListener(new DbUpgradeHandler(this));
		db = DbTools.create(daoConfig);
		return true;
	}
	
	/**
	 * 初始化通用图片加载框架
	 */
	public void initImageLoader() {
		// Images are cached under nordaza/pic in the app's own cache directory, and disk files
		// older than 7*24*3600 = 604800 seconds (seven days) count as expired. The memory cache is
		// a quarter of the maximum heap (256 MB gives 64 MB), and three loader threads run at
		// NORM_PRIORITY - 2 = 3.
		File cacheDir = StorageUtils.getOwnCacheDirectory(
				getApplicationContext(), "nordaza/pic");
		// 配置
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				getApplicationContext())
				.threadPoolSize(3) // default
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.memoryCache(
						new LRULimitedMemoryCache((int) Runtime.getRuntime().maxMemory() / 4))
				.diskCache(new LimitedAgeDiskCache(cacheDir, 7*24*3600L)).imageDownloader(new BaseImageDownloader(this)) // default
				.build();
		// 初始化
		ImageLoader.getInstance().init(config);
	}
	
	/**
	 * 初始化错误跟踪
	 */
	private void initCrashReport() {
		CrashReportHelper.initialize(this.getApplicationContext());
	}

	/**
	 * 初始化友盟统计
	 */
	public void initAnalytics(String umengAppKey, String channelId) {
		MobclickAgent.UMAnalyticsConfig config = new MobclickAgent.UMAnalyticsConfig(this
				, umengAppKey
				, channelId
				, MobclickAgent.EScenarioType.E_UM_NORMAL, true);
		MobclickAgent.startWithConfigure(config);
	}

	/**
	 * 图片加载框架初始化后的处理（空实现）
	 */
	private void initAfterImageLoader() {
		
	}
	
	/**
	 * 推送初始化前的准备（空实现）
	 */
	private void prepareForPush() {
	}
	
	/**
	 * 初始化友盟推送
	 * @param umengAppKey 友盟推送的umengAppKey
	 * @param messageSecret 友盟推送的messageSecret
	 */
	public void initPushAgent(String umengAppKey, String messageSecret) {
		//初始化友盟推送配置
		pushAgent = PushAgent.getInstance(this);
		pushAgent.g(umengAppKey, messageSecret);
	}

	/**
	 * 设置友盟推送的相关参数
	 */
	private void setupPush() {
		// Reuses the agent from initPushAgent if that ran first, otherwise takes
		// PushAgent.getInstance(this). It then passes the agent a PushMessageHandler,
		// DSEnvironment.isDebug() twice, a PushNotificationHandler and a NotificationClickHandler.
		try {
			prepareForPush();
			
			if(CheckUtil.isEmpty(pushAgent)) {
				pushAgent = PushAgent.getInstance(this);
			}
			//注册推送服务
			pushAgent.a(new PushMessageHandler(this));
			//设置开启日志
			pushAgent.a(DSEnvironment.isDebug());
			pushAgent.c(DSEnvironment.isDebug());
			//设置通知的相关
			pushAgent.a(new PushNotificationHandler());
			pushAgent.b(new NotificationClickHandler());
		}catch(Exception e) {
			e.printStackTrace();
		}catch(UnsatisfiedLinkError ule) {
			// A native library that fails to load throws UnsatisfiedLinkError, an Error that
			// catch(Exception) does not catch; here it is only printed, so initServices carries on
			// to initAfterPush.
			ule.printStackTrace();
		}
	}
	
	/**
	 * 推送初始化后的处理（空实现）
	 */
	private void initAfterPush() {
		
	}
	
	/**
	 * 开始后台录音
	 * @param text
	 */
	public static void startRecord(String text) {
		try {
			// Static like the other recorder helpers, so callers need no instance. Nothing happens
			// when Recorder.getInstance() is empty, and exceptions and native link errors are
			// printed, not thrown.
			if(!CheckUtil.isEmpty(Recorder.getInstance()))
				Recorder.getInstance().startRecord(text);
		}catch(Exception e) {
			e.printStackTrace();
		}catch(UnsatisfiedLinkError ule) {
			ule.printStackTrace();
		}
	}
	
	/**
     * 停止录音
     */
	public static void closeRecording() {
		try {
			if(!CheckUtil.isEmpty(Recorder.getInstance()))
				Recorder.getInstance().closeRecording();
		}catch(Exception e) {
			e.printStackTrace();
		}catch(UnsatisfiedLinkError ule) {
			ule.printStackTrace();
		}
	}

	/**
     * 通知后台结束录音
     */
	public static void stopRecording() {
		try {
			if(!CheckUtil.isEmpty(Recorder.getInstance()))
				Recorder.getInstance().stopRecord();
		}catch(Exception e) {
			e.printStackTrace();
		}catch(UnsatisfiedLinkError ule) {
			ule.printStackTrace();
		}
	}
	
	/**
	 * 获取录音结果
	 * @return
	 */
	public String getRecordResult() {
		try {
			// Returns the recorder's result, or an empty string when there is no recorder or the
			// call fails.
			if(!CheckUtil.isEmpty(Recorder.getInstance()))
				return Recorder.getInstance().getResult();
		}catch(Exception e) {
			e.printStackTrace();
		}catch(UnsatisfiedLinkError ule) {
			ule.printStackTrace();
		}
		return "";
	}
	
	public static Context getAppContext() {
		// Returns the static context set in Library.onCreate; it is null if called before that.
		return context;
	}

	/**
	 * Creates the data folder and its cache folders if they are missing.
	 */
	public void prepare() {
		// Runs the same FileUtils.mkHomeDir(getDataPath()) step that initDatabase runs during
		// onCreate.
		FileUtils.mkHomeDir(getDataPath());
	}

	/*
	 * Every content folder is the data folder (files/KuTingShuo/): downloads are unzipped into it
	 * and the screens read units, books, records and images back from it under these names.
	 */
	public String getDownloadPath() { return getDataPath(); }
	public String getBookRootPath() { return getDataPath(); }
	public String getRootPath() { return getDataPath(); }
	public String getFileRootPath() { return getDataPath(); }
	public String getFilePath() { return getDataPath(); }
	public String getResourceRoot() { return getDataPath(); }
	public String getHomeDir() { return getDataPath(); }

	/**
	 * 获取当前时间（秒）
	 * @return
	 */
	public long getCurrentTime() {
		// Integer division truncates, so 90,500 ms gives 90 seconds.
		return System.currentTimeMillis() / 1000;
	}
}

/*
 * Base Application that, in onCreate, fills static fields other code reads (context, preferences,
 * resources, display metrics, package name). It also works out UI scale factors against a 720x1280
 * design size, which subclasses can change through getDefaultDesignSize. Each scale is computed
 * once and kept in preferences, so later launches reuse the stored value. The files and data paths
 * are filled lazily and together, by whichever getter runs first.
 */
package com.nordaza.code.base;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;

import com.nordaza.code.util.CheckUtil;
import com.nordaza.code.util.PreferencesUtil;

public abstract class Library extends Application {

	private static float designWidth = 720;//设计UI宽度
	private static float designHeight = 1280;//设计UI高度
	
	//屏幕和视图缩放比例
	public static float screenWidthScale = 1f;
	public static float screenHeightScale = 1f;
	// Other names callers use for screenWidthScale; set together with it.
	public static float scale = 1f, viewScale = 1f, screenScale = 1f, itemScale = 1f, bannerScale = 1f;

	public static int appCode;
	public static String versionName;
	public static String packageName;//包名
	public static Context context;//上下文
	public static Resources resources;//资源
	public static DisplayMetrics displayMetrics;//分辨率相关参数
	public static SharedPreferences preferences;//SharedPreferences获取本地保存的参数
	public static String userDirPath;

	private static String filesDirPath = "";
	private static String dataDirPath = "";

	public boolean enabled = true;

	@Override
	public void onCreate() {
		super.onCreate();

		android.support.multidex.MultiDex.install(this);

		context = getApplicationContext();
		preferences = PreferenceManager.getDefaultSharedPreferences(context);
		resources = getResources();
		packageName = getPackageName();
		displayMetrics = getResources().getDisplayMetrics();
		
		float[] defaultSize = getDefaultDesignSize();//获取默认的设计图大小
		// Only an array of exactly two values replaces the design size; any other length keeps the
		// current values, 720x1280 by default.
		if(defaultSize.length == 2) {
			setDesignSize(defaultSize[0], defaultSize[1]);//设置设计图大小
		}
		//初始化屏幕与视图的缩放比例
		if(PreferencesUtil.getPreferences("screenWidthScale", -1f) == -1) {//第一次设置屏幕比例
			if(displayMetrics.widthPixels < displayMetrics.heightPixels) {//竖屏
				screenWidthScale = displayMetrics.widthPixels / designWidth;
			}else {//横屏
				screenWidthScale = displayMetrics.heightPixels / designWidth;
			}
			PreferencesUtil.putPreferences("screenWidthScale", screenWidthScale);
		}else {
			screenWidthScale = PreferencesUtil.getPreferences("screenWidthScale", 1f);
		}
		scale = viewScale = screenScale = itemScale = bannerScale = screenWidthScale;
		// Both branches divide the long side by designHeight; portrait 1080x1920 gives 1920/1280 =
		// 1.5.
		if(PreferencesUtil.getPreferences("screenHeightScale", -1f) == -1) {
			if(displayMetrics.widthPixels < displayMetrics.heightPixels) {//竖屏
				screenHeightScale = displayMetrics.heightPixels / designHeight;
			}else {//横屏
				screenHeightScale = displayMetrics.widthPixels / designHeight;
			}
			PreferencesUtil.putPreferences("screenHeightScale", screenHeightScale);
		}else {
			screenHeightScale = PreferencesUtil.getPreferences("screenHeightScale", 1f);
		}
		// Fills filesDirPath and dataDirPath before any caller asks for them.
		getFilesDirPath();
	}
	
	public String getDataPath() {
		// Both paths are set together, so the first call to either getter fills both: a files
		// directory F gives F/KuTingShuo/.
		if(CheckUtil.isEmpty(dataDirPath)){
			filesDirPath = getFilesDir().getPath();
			dataDirPath = filesDirPath + "/KuTingShuo/";
		}
		return dataDirPath;
	}

	public String getFilesDirPath() {
		if(CheckUtil.isEmpty(filesDirPath)){
			filesDirPath = getFilesDir().getPath();
			dataDirPath = filesDirPath + "/KuTingShuo/";
		}
		return filesDirPath;
	}

	/**
	 * Affects only the scales not yet stored in preferences.
	 */
	protected void setDesignSize(float width, float height) {
		designWidth = width;
		designHeight = height;
	}
	
	protected float[] getDefaultDesignSize() {
		return new float[]{720, 1280};
	}

	public boolean isEnabled() {
		return enabled;
	}
}

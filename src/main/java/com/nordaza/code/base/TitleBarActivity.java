/*
 * Activity base that sets a layout, optionally scaled by Library.screenWidthScale and optionally
 * with translucent, tinted system bars. It remembers the layout in contentView and then calls the
 * subclass's initViews. The title-bar helpers look up fixed view ids in the current layout and set
 * text, images, visibility and click listeners; some skip missing views, while others need them
 * present. A loading dialog built on the root activity is kept in progressDialog, and the
 * synchronized show and dismiss methods keep a second one from being built while one is showing.
 */
package com.nordaza.code.base;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.nordaza.code.util.CheckUtil;
import com.nordaza.code.util.ParcelUtil;
import com.nordaza.code.util.RelayoutViewTool;
import com.nordaza.code.widget.DialogManager;
import com.nordaza.ktslib.R;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.util.concurrent.Future;

public abstract class TitleBarActivity extends Activity {
	/**
	 * The view last passed to setContentView(View); it is null before any layout is set.
	 */
	protected View contentView = null;
	/**
	 * Loading dialog from showLoadingDialog; it is kept after dismissal and replaced by the next
	 * show.
	 */
	private Dialog progressDialog = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * 设置视图并初始化
	 */
	@Override
	public void setContentView(View view) {
		// initViews runs right after the view is attached, so findViewById works inside it; every
		// layout setter in this class ends up here.
		this.contentView = view;
		super.setContentView(view);
		initViews();
	}

	@TargetApi(Build.VERSION_CODES.KITKAT)  
    protected void setTranslucentStatus(boolean on) {  
        Window win = getWindow();  
        WindowManager.LayoutParams winParams = win.getAttributes();  
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;  
        // Sets or clears only the FLAG_TRANSLUCENT_STATUS bit.
        if (on) {  
            winParams.flags |= bits;  
        } else {  
            winParams.flags &= ~bits;  
        }  
        win.setAttributes(winParams);  
    }  
    
	/**
	 * 设置基于屏幕缩放的视图
	 */
	public void setScaledContentView(int layoutResID) {
		// Scales the layout but leaves the system bars as they are, the same result as
		// setScaledLayout.
		this.contentView = View.inflate(this, layoutResID, null);
		RelayoutViewTool.relayoutViewWithScale(contentView, Library.screenWidthScale);
		setContentView(contentView);
	}
	
	/**
	 * 设置基于屏幕缩放的视图，并设置透明状态栏
	 */
	@Override 
	public void setContentView(int layoutResID) {
		// Because setContentView(View) calls initViews, initViews runs before the translucent flag
		// and bar tint are applied here. Translucency needs KitKat (API 19) or later, while the
		// tint is applied on every version.
		this.contentView = View.inflate(this, layoutResID, null);
		RelayoutViewTool.relayoutViewWithScale(contentView, Library.screenWidthScale);
		setContentView(contentView);
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			setTranslucentStatus(true);
		}
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setNavigationBarTintEnabled(true);
        tintManager.setStatusBarTintResource(R.color.top_bg_color);
        tintManager.setNavigationBarTintResource(R.color.top_bg_color);
	}
	
	/**
	 * 设置不缩放的视图，并设置透明状态栏
	 */
	public void setUnscaledContentView(int layoutResID) {
		// Same bar handling as setContentView(int), but the layout keeps its unscaled sizes.
		this.contentView = View.inflate(this, layoutResID, null);
		setContentView(contentView);
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			setTranslucentStatus(true);
		}
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setNavigationBarTintEnabled(true);
        tintManager.setStatusBarTintResource(R.color.top_bg_color);
        tintManager.setNavigationBarTintResource(R.color.top_bg_color);
	}
	
	/**
	 * 设置视图基于屏幕视图缩放
	 * @param layoutResID
	 */
	public void setScaledLayout(int layoutResID) {
		this.contentView = View.inflate(this, layoutResID, null);
		RelayoutViewTool.relayoutViewWithScale(contentView, Library.screenWidthScale);
		setContentView(contentView);
	}

	/**
	 * 设置标题栏颜色
	 * @param colorId Color资源
	 */
	protected void setTitleBarColor(int colorId) {
		((LinearLayout) findViewById(R.id.titlebar_layout))
				.setBackgroundColor(getResources().getColor(colorId));
	}

	/**
	 * 设置TextView为左侧提示功能文本
	 * @param text 文本类容值
	 */
	protected void setLeftText(String text) {
		// There is no null check, so the layout must contain titlebar_left_text or this throws
		// NullPointerException.
		TextView leftTextView = (TextView) findViewById(R.id.titlebar_left_text);
		leftTextView.setText(text);
		leftTextView.setVisibility(View.VISIBLE);
	}

	/**
	 * 设置左侧默认点击Layout功能
	 * @param clickListener
	 */
	protected void setLeftClickListener(View.OnClickListener clickListener) {
		// Also shows the left image; both titlebar_left_layout and titlebar_left_img must exist in
		// the layout.
		RelativeLayout rlLayout = (RelativeLayout) findViewById(R.id.titlebar_left_layout);
		rlLayout.setOnClickListener(clickListener);
		ImageView mTitleImg = (ImageView) findViewById(R.id.titlebar_left_img);
		mTitleImg.setVisibility(View.VISIBLE);
	}

	/**
	 * 设置左侧图片\文字是否可见
	 * @param visibility true：可见、false：不可见
	 */
	protected void setLeftVisible(boolean visibility) {
		// Toggles the back-button group and its image together; false uses GONE, so they also give
		// up their space.
		LinearLayout leftLayout = (LinearLayout) findViewById(R.id.left_layout_bt);// 返回按钮
		ImageView mTitleImg = (ImageView) findViewById(R.id.titlebar_left_img);
		if (visibility) {
			mTitleImg.setVisibility(View.VISIBLE);
			leftLayout.setVisibility(View.VISIBLE);
		} else {
			mTitleImg.setVisibility(View.GONE);
			leftLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * 设置围绕标题栏左侧文本值的可点击事件
	 * @param textId 文本
	 * @param clickListener 事件响应类
	 */
	protected void setLeftButton(int textId, View.OnClickListener clickListener) {
		// Each view is checked first, so a layout lacking one of them still gets the others set
		// up.
		RelativeLayout leftLayout = (RelativeLayout) findViewById(R.id.titlebar_left_layout);// 返回按钮
		if(!CheckUtil.isEmpty(leftLayout)) {
			leftLayout.setOnClickListener(clickListener);
		}
		ImageView mTitleImg = (ImageView) findViewById(R.id.titlebar_left_img);
		if(!CheckUtil.isEmpty(mTitleImg)) {
			mTitleImg.setVisibility(View.VISIBLE);
		}
		TextView left_lab = (TextView) findViewById(R.id.titlebar_left_text);
		if(!CheckUtil.isEmpty(left_lab)) {
			left_lab.setText(getString(textId));
			left_lab.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 设置标题栏中间文本值
	 * @param title 文本值
	 */
	public void setCenterTitle(String title) {
		TextView mTitle =  (TextView) findViewById(R.id.titlebar_center_text);
		// A layout without the center text view is skipped silently.
		if(!CheckUtil.isEmpty(mTitle)) {
			mTitle.setText(title);
			mTitle.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 设置右侧图片功能点击事件
	 * @param clickListener
	 */
	protected void setRightClickListener(View.OnClickListener clickListener) {
		// Unlike setRightImage, this does no null checks and keeps the current image.
		RelativeLayout rlLayout = (RelativeLayout) findViewById(R.id.titlebar_right_layout);
		rlLayout.setOnClickListener(clickListener);
		ImageView mTitleImg = (ImageView) findViewById(R.id.titlebar_right_imgview);
		mTitleImg.setVisibility(View.VISIBLE);
	}

	/**
	 * 设置标题栏右侧文本值
	 * @param textId 字符串资源文件的id地址
	 */
	protected void setRightTextRes(int textId) {
		TextView mTitle = (TextView) findViewById(R.id.titlebar_right_text);
		if(!CheckUtil.isEmpty(mTitle)) {
			mTitle.setText(getString(textId));
			mTitle.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 设置标题栏右侧文本值显示
	 * @param text 文本值
	 */
	public void setRightTextValue(String text) {
		TextView mTitle = (TextView) findViewById(R.id.titlebar_right_text);
		if(!CheckUtil.isEmpty(mTitle)) {
			mTitle.setText(text);
			mTitle.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 设置标题栏右侧文本设置背景图片并添加点击事件响应类
	 * @param bgId 图片资源
	 * @param clickListener 点击事件响应类
	 */
	protected void setRightBackground(int bgId,View.OnClickListener clickListener) {
		// The image becomes the background of the right text view, not the content of the right
		// image view.
		RelativeLayout rlLayout = (RelativeLayout) findViewById(R.id.titlebar_right_layout);
		if(!CheckUtil.isEmpty(rlLayout)) {
			rlLayout.setOnClickListener(clickListener);
		}
		TextView mTitle = (TextView) findViewById(R.id.titlebar_right_text);
		if(!CheckUtil.isEmpty(mTitle)) {
			mTitle.setBackgroundResource(bgId);
			mTitle.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 设置标题栏右侧图片添加事件响应类
	 * @param imgId 图片资源
	 * @param clickListener
	 */
	protected void setRightImage(int imgId,View.OnClickListener clickListener) {
		RelativeLayout rlLayout = (RelativeLayout) findViewById(R.id.titlebar_right_layout);
		if(!CheckUtil.isEmpty(rlLayout)) {
			rlLayout.setOnClickListener(clickListener);
		}
		ImageView iv = (ImageView) findViewById(R.id.titlebar_right_imgview);
		if(!CheckUtil.isEmpty(iv)) {
			iv.setImageResource(imgId);
			iv.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * 设置标题栏右侧图片添加事件响应类
	 * @param textId 字符串资源文件的id地址
	 * @param clickListener
	 */
	protected void setRightImageAndText(int imgId,int textId,View.OnClickListener clickListener) {
		// Ids below 1 mean none: imgId 0 with a valid textId hides the image and shows the text.
		// The right layout, text and image views must all exist.
		RelativeLayout rlLayout = (RelativeLayout) findViewById(R.id.titlebar_right_layout);
		rlLayout.setOnClickListener(clickListener);
		TextView mTitle = (TextView) findViewById(R.id.titlebar_right_text);
		ImageView mTitleImg = (ImageView) findViewById(R.id.titlebar_right_imgview);
		if(imgId >= 1){
			mTitleImg.setImageResource(imgId);
			mTitleImg.setVisibility(View.VISIBLE);
		}else{
			mTitleImg.setVisibility(View.GONE);
		}
		if(textId >=1){
			mTitle.setText(getResources().getString(textId));
			mTitle.setVisibility(View.VISIBLE);
		}else{
			mTitle.setVisibility(View.GONE);
		}
	}
	
	protected void setRightTextButton(String title,View.OnClickListener clickListener) {
		// No null checks here; the right layout and text view must exist.
		RelativeLayout rlLayout = (RelativeLayout) findViewById(R.id.titlebar_right_layout);
		rlLayout.setOnClickListener(clickListener);
		TextView mTitle = (TextView) findViewById(R.id.titlebar_right_text);
		mTitle.setText(title);
		mTitle.setVisibility(View.VISIBLE);
	}
	
	/**
	 * 进行View的初始化,此处添加事件的监听等
	 */
	protected abstract void initViews();
	
	/**
	 * 显示全屏等待弹出
	 * @param resId
	 * @param closable
	 */
	public synchronized void showLoadingDialog(int resId, boolean closable, boolean outsideTouchable, final Future<JsonObject> jsonFuture) {
		// Returns without change while a dialog is already showing, so repeated calls do not stack
		// dialogs.
		if (progressDialog != null && progressDialog.isShowing()) {
			return;
		}
		// Layout and text ids are looked up by name through ParcelUtil, and the dialog view is
		// scaled the same way as the screens.
		View dialogView = View.inflate(getRootActivity(),
				ParcelUtil.getLayoutId("library_common_dialog_progressbar"), null);
		RelayoutViewTool.relayoutViewWithScale(dialogView, Library.screenWidthScale);
		// use the activity getParent() if view's context had be change
		// activity1 -> activity2 -> activity3, but the setContentView is only in activity3
		progressDialog = DialogManager.getInstance().buildDialog(getRootActivity(),
				dialogView, false);
		TextView textView = (TextView) dialogView.findViewById(ParcelUtil
				.getItemId("library_common_dialog_loading_txt"));
		// A resId of 0 or less keeps the layout's default text.
		if (resId > 0) {
			textView.setText(getString(resId));
		}
		// Key handling goes to a LoadingKeyListener built with this activity and the closable
		// flag.
		progressDialog.setOnKeyListener(new LoadingKeyListener(this, closable));
	}

	/**
	 * 等待弹出框消失
	 * 
	 * @return true:success false：null
	 */
	public synchronized boolean dismissProgressDialog() {
		// Returns false when no dialog was built or it is already hidden; progressDialog itself is
		// kept.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
			return true;
		}
		return false;
	}

	
	/**
	 * 获取根Activity
	 * @return
	 */
	public Activity getRootActivity(){
		// Climbs getParent() to the top-level activity and returns this when not embedded.
		Activity root = this;
		for (;;) {
			if (root.getParent() != null) {
				root = root.getParent();
				continue;
			}
			break;
		}
		return root;
	}
}

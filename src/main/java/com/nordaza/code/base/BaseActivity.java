/*
 * Shared behaviour for the app's screens: layout scaling, title-bar helpers, tip strips, progress
 * runs, web and share launching, and static state kept across screens. The title-bar helpers look
 * their views up by id on each call and skip any that are missing, so a layout without a title bar
 * is fine. They only find anything after setContentView. Static fields live for the whole process
 * and are shared by every screen.
 */
package com.nordaza.code.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nordaza.code.activity.service.WebActivity;
import com.nordaza.code.activity.shareandlogin.ShareManager;
import com.nordaza.code.model.BookDB.NetBookModel;
import com.nordaza.code.model.entity.BannerEntity;
import com.nordaza.code.model.entity.ShareEntity;
import com.nordaza.code.model.entity.StudentMsg;
import com.nordaza.code.net.NetLoading;
import com.nordaza.code.net.NetRequest;
import com.nordaza.code.net.Token;
import com.nordaza.code.util.CheckUtil;
import com.nordaza.code.util.PreferencesUtil;
import com.nordaza.code.util.RelayoutViewTool;
import com.nordaza.code.util.ToastUtil;
import com.nordaza.code.widget.DialogManager;
import com.nordaza.ktslib.R;

/**
 * Base of the app's screens. setContentView(int) scales the layout to the screen and then runs
 * initTitleBar(), where a screen fills the title bar of its layout (titlebar_activity ids).
 * Results go back through setActivityResult, messages through showMessage, progress steps through
 * showProgress with a BackInterceptor.
 */
public abstract class BaseActivity extends Activity {

	/**
	 * Play status shared by all screens: 0 original playing, 1 recording, 3 recording playing,
	 * 6 original stopped, 7 recording stopped, -1 nothing going on.
	 */
	private static int playStatus = -1;
	/**
	 * Updated on every isFastClick call, dropped clicks included. So while taps keep coming less
	 * than 500 ms apart, every one after the first is dropped.
	 */
	private static long lastClickTime = 0L;
	private static int clickCount = 0;
	/**
	 * Cover the unit list last loaded; empty when that load failed.
	 */
	protected static String coverImage = "";

	/**
	 * Static, so one value is shared by all screens and outlives any single one of them.
	 */
	public static StudentMsg studentMsg = null;

	public BannerEntity.ListenShareEntity shareInfo = null;
	protected BaseActivityState activityState = null;
	/**
	 * Replaced on each showTipPopup, which first dismisses the strip it held before.
	 */
	public PopupWindow tipPopup = null;
	/**
	 * Holds the interceptor of the latest showProgress call, a null interceptor included.
	 */
	BackInterceptor backInterceptor = null;
	/**
	 * Created with the activity, normally on the main thread. Tip dismissals and progress steps
	 * posted to it therefore run there.
	 */
	final Handler baseHandler = new Handler();

	@Override
	public void setContentView(int layoutResID) {
		// The layout is inflated without a parent so it can be scaled by the screen-width factor
		// before it is attached. initTitleBar runs last, so the title-bar views exist by the time
		// a screen looks them up.
		View contentView = View.inflate(this, layoutResID, null);
		RelayoutViewTool.relayoutViewWithScale(contentView, Library.screenWidthScale);
		setContentView(contentView);
		initTitleBar();
	}

	/**
	 * Runs once the layout is set; screens fill their title bar here.
	 */
	protected void initTitleBar() {
	}

	public void setTitleText(String title) {
		// With no title bar in the layout, the view is missing and the call does nothing.
		TextView titleView = (TextView) findViewById(R.id.titlebar_center_text);
		if (!CheckUtil.isEmpty(titleView)) {
			titleView.setText(title);
			titleView.setVisibility(View.VISIBLE);
		}
	}

	public void setLeftButtonListener(View.OnClickListener listener) {
		View leftLayout = findViewById(R.id.titlebar_left_layout);
		if (!CheckUtil.isEmpty(leftLayout)) {
			leftLayout.setOnClickListener(listener);
		}
		// showLeftButton runs even when the layout is missing, and it fills in the default back
		// word if no text is set yet. Call setLeftButtonText first to keep a word of your own.
		showLeftButton(true);
	}

	public void setLeftButtonText(String text) {
		TextView leftText = (TextView) findViewById(R.id.titlebar_left_text);
		if (!CheckUtil.isEmpty(leftText)) {
			leftText.setText(text);
			// Null or empty text hides the label rather than leaving a blank one.
			leftText.setVisibility(CheckUtil.isEmpty(text) ? View.GONE : View.VISIBLE);
		}
	}

	public void showLeftButton(boolean show) {
		int visibility = show ? View.VISIBLE : View.GONE;
		View leftLayout = findViewById(R.id.left_layout_bt);
		if (!CheckUtil.isEmpty(leftLayout)) {
			leftLayout.setVisibility(visibility);
		}
		ImageView leftImage = (ImageView) findViewById(R.id.titlebar_left_img);
		if (!CheckUtil.isEmpty(leftImage)) {
			leftImage.setVisibility(visibility);
		}
		// A back button with no word of its screen's says 返回.
		TextView leftText = (TextView) findViewById(R.id.titlebar_left_text);
		// Only an empty label is filled, so a word set earlier survives. The default goes through
		// setLeftButtonText, which also makes the label visible.
		if (show && !CheckUtil.isEmpty(leftText) && leftText.getText().length() == 0) {
			setLeftButtonText(getString(R.string.string_back));
		}
	}

	public void setRightButton(String text, View.OnClickListener listener) {
		View rightLayout = findViewById(R.id.titlebar_right_layout);
		if (!CheckUtil.isEmpty(rightLayout)) {
			rightLayout.setOnClickListener(listener);
		}
		TextView rightText = (TextView) findViewById(R.id.titlebar_right_text);
		if (!CheckUtil.isEmpty(rightText)) {
			rightText.setText(text);
			rightText.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Sets the result code; the extra INTENT_RESULT_BACK carries the flag. The caller finishes.
	 */
	public void setActivityResult(int resultCode, boolean back) {
		Intent intent = new Intent();
		// The extra is always present, so a receiver can read it with a false default and still
		// tell true from false. For example, setActivityResult(1107, false) comes from a back
		// press.
		intent.putExtra("INTENT_RESULT_BACK", back);
		setResult(resultCode, intent);
	}

	/**
	 * Shows the tip in a strip at the top of anchor's window, yOffset px down.
	 */
	public void showTipPopup(String tip, View anchor, int yOffset) {
		// Any strip still open is closed first, so at most one is shown at a time.
		if (!CheckUtil.isEmpty(tipPopup) && tipPopup.isShowing()) {
			tipPopup.dismiss();
		}
		// Before the window is attached there is nothing to pin the strip to.
		if (CheckUtil.isEmpty(anchor) || anchor.getWindowToken() == null) {
			ToastUtil.toast(tip);
			return;
		}
		TextView tipView = new TextView(this);
		tipView.setText(tip);
		tipView.setGravity(Gravity.CENTER);
		tipView.setTextColor(getResources().getColor(R.color.base_tip_text));
		tipView.setBackgroundColor(getResources().getColor(R.color.base_tip_bg));
		// Padding and text size are in pixels scaled by screen width. At a scale of 1.5 the
		// padding is round(30) = 30 px and the text is 45 px.
		int padding = Math.round(20 * Library.screenWidthScale);
		tipView.setPadding(padding, padding, padding, padding);
		tipView.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, 30 * Library.screenWidthScale);
		tipPopup = new PopupWindow(tipView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		tipPopup.showAtLocation(anchor, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, yOffset);
	}

	/**
	 * Like showTipPopup, but the strip goes away by itself after two seconds.
	 */
	public void showMessage(Activity activity, String message, View anchor) {
		showTipPopup(message, anchor, 0);
		// A dismissal timer is posted on every call, including when the tip fell back to a toast.
		baseHandler.postDelayed(new TipDismissCallback(this), 2000);
	}

	final void dismissTipPopup() {
		// Does nothing when there is no strip or when it is already closed.
		if (!CheckUtil.isEmpty(tipPopup) && tipPopup.isShowing()) {
			tipPopup.dismiss();
		}
	}

	/**
	 * Shows the shared progress bar (NetRequest's, closed by NetRequest.closeProgressBar) and then
	 * runs the interceptor's steps: loading runs onLoadFinished; saving runs saveProgress and, unless
	 * that returns true, saveAndFinish, and then closes the bar.
	 */
	public void showProgress(String message, boolean isLoading, BackInterceptor interceptor) {
		// The interceptor is stored before the bar opens. Its steps are posted rather than run
		// inline, so they start after the current message, with the bar already showing.
		backInterceptor = interceptor;
		NetRequest.getInstance().startProgressBar(this, message, false, false);
		if (!CheckUtil.isEmpty(interceptor)) {
			baseHandler.post(new ProgressStepCallback(interceptor, isLoading));
		}
	}

	/**
	 * type 0 opens the page in WebActivity, any other type in the browser. Offline, a hint
	 * dialog is shown instead.
	 */
	public void openWebPage(int type, boolean showShare, String title, String url, String image) {
		// An empty url ends the call before the network check, so no dialog appears for it.
		if (CheckUtil.isEmpty(url)) {
			return;
		}
		if (!isNetworkAvailable(this)) {
			DialogManager.getInstance().showNoContentHint(this, true, null, "", "没有网络哦,\n快把网络打开吧!", "知道了", new DialogOkCancelCallback(this));
			return;
		}
		Intent intent;
		// Any other type, negative ones included, hands the url to ACTION_VIEW.
		if (type == 0) {
			intent = new Intent(this, WebActivity.class);
			intent.putExtra("title", title);
			intent.putExtra("web_share", showShare);
			intent.putExtra("web_url", url);
			intent.putExtra("web_img", image);
		} else {
			intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		}
		startActivity(intent);
	}

	/**
	 * Refreshes what the next screens read from preferences: the class membership of the logged-in
	 * user and the study counts of the chosen book. Needs a network and a login.
	 */
	public void prepareNavigation() {
		// Either both requests are sent or neither is: a missing login id or a missing network
		// skips them both.
		String userId = PreferencesUtil.getPreferences("USER_ID_LOGIN", "");
		if (CheckUtil.isEmpty(userId) || !isNetworkAvailable(this)) {
			return;
		}
		NetLoading.getInstance().getUserMsg(this, userId, new JoinClassRequestCallback(userId));
		// The book id is read from NetBookModel at the moment of the call.
		NetLoading.getInstance().queryCount(this, NetBookModel.getBookId(), new CountUpRequestCallback(this));
	}

	/**
	 * Shares info; a completed share is reported with extraData through onShareSuccess.
	 */
	public void startShare(int shareType, BannerEntity.ListenShareEntity info, String bookId, String extraData, int type, String relateId) {
		// The listener is given the share type and extraData; the static showShareDialog below
		// uses ActivityShareListener instead.
		share(this, info, bookId, type, relateId, new ShareResultListener(this, shareType, extraData));
	}

	public static void showShareDialog(Activity activity, BannerEntity.ListenShareEntity info, String bookId, int type, String relateId) {
		share(activity, info, bookId, type, relateId, new ActivityShareListener(activity, type));
	}

	private static void share(Activity activity, BannerEntity.ListenShareEntity info, String bookId, int type, String relateId, ShareManager.ShareActionListener listener) {
		// A null info ends the share before any entity is built, so the listener is never used.
		if (CheckUtil.isEmpty(info)) {
			return;
		}
		ShareEntity entity = new ShareEntity();
		entity.title = info.getTitle();
		entity.text = info.getSubtitle();
		entity.imageUrl = info.getImage();
		// One tracked link, built from type, location, book id, info id and relateId, fills all
		// three url fields.
		entity.url = Token.getInstance().addShareInfo(type, info.getLocation(), type, bookId, info.getId(), relateId);
		entity.titleUrl = entity.url;
		entity.siteUrl = entity.url;
		entity.site = activity.getString(R.string.app_name);
		ShareManager.getInstance().shareEntity(activity, entity, listener);
	}

	/**
	 * Tells the server a share went out; its reply clears ShareManager.isSharing.
	 */
	public static void onShareSuccess(Activity activity, String type, String relateId) {
		NetLoading.getInstance().addShareRecord(activity, type, relateId, new ShareCodeCheckCallback());
	}

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing service counts as offline, and so does a missing active network.
		if (CheckUtil.isEmpty(manager)) {
			return false;
		}
		NetworkInfo info = manager.getActiveNetworkInfo();
		return !CheckUtil.isEmpty(info) && info.isConnected();
	}

	public static void showNetStatusDialog(Context context, String message) {
		DialogManager.getInstance().showNoContentHint(context, true, null, "", message, "知道了", new NoOpDialogListener());
	}

	/**
	 * Whether the logged-in user's class membership is confirmed (stored as 2).
	 */
	public static boolean isJoinClass() {
		String userId = PreferencesUtil.getPreferences("USER_ID_LOGIN", "");
		// The flag is stored per user, under the user id followed by is_join_class. A missing
		// value reads as 0, which counts as not joined.
		return PreferencesUtil.getPreferences(userId + "is_join_class", 0).intValue() == 2;
	}

	public static void setPlayStatus(int status) {
		// Any int is stored without a check. hasPlayState treats every value but -1 as active, the
		// stopped states 6 and 7 included.
		playStatus = status;
	}

	public static int getPlayStatus() {
		return playStatus;
	}

	public static boolean hasPlayState() {
		return playStatus != -1;
	}

	public static boolean isOriginalPlaying() {
		return playStatus == 0;
	}

	public static boolean isRecording() {
		return playStatus == 1;
	}

	public static boolean isRecordPlaying() {
		return playStatus == 3;
	}

	/**
	 * True for a click within 500 ms of the previous one, which callers then drop.
	 */
	public static boolean isFastClick() {
		long now = System.currentTimeMillis();
		// currentTimeMillis follows the wall clock. If the clock is set back, the difference turns
		// negative and the click counts as fast.
		boolean fast = now - lastClickTime < 500;
		lastClickTime = now;
		return fast;
	}

	public static void addClickCount(int count) {
		clickCount += count;
	}

	public static String getCoverImage() {
		return coverImage;
	}

	/**
	 * Plain text of a question's HTML: tags dropped, &nbsp; as a space, trimmed. Null gives "".
	 */
	public static String parseContent(String content) {
		if (CheckUtil.isEmpty(content)) {
			return "";
		}
		// The regex removes everything from a < to the next >, so "a<b>c</b>" gives "ac". Entities
		// other than &nbsp; are left as they are.
		return content.replaceAll("<[^>]*>", "").replace("&nbsp;", " ").trim();
	}

	/**
	 * Question text for Html.fromHtml: line breaks become <br/>. Null gives "".
	 */
	public static String formatText(String text) {
		if (CheckUtil.isEmpty(text)) {
			return "";
		}
		// \r\n is replaced before \n, so a Windows line break becomes one <br/> with no stray \r.
		// The trim runs first, so leading and trailing breaks are dropped.
		return text.trim().replace("\r\n", "<br/>").replace("\n", "<br/>");
	}

	/**
	 * The part after the last "/", so "http://a/b/c.png" gives "c.png".
	 */
	public static String getFileName(String url) {
		if (CheckUtil.isEmpty(url)) {
			return "";
		}
		// With no slash, lastIndexOf gives -1, so the whole string comes back.
		return url.substring(url.lastIndexOf('/') + 1);
	}

	/**
	 * 将人数格式化为以万为单位的字符串，例如：8972就转化为0.8万，123456转化为12.3万
	 */
	public static String formatCount(String count) {
		String result="";
		// Only the string's length picks the form; the characters are never checked to be digits.
		if(!CheckUtil.isEmpty(count)){
			// Any value of 0 to 3 characters, the default "0" included, shows as "0.1万".
			switch (count.length()) {
			case 0:
				return "0.1万";
			case 1:
				return "0.1万";
			case 2:
				return "0.1万";
			case 3:
				return "0.1万";
				
			// Four digits keep the first one: "8972" gives "0.8万", and "8999" also gives "0.8万".
			case 4:
				result="0."+count.substring(0, 1)+"万";
				break;
				
			// Drop the last three digits, then put a point before the last remaining digit:
			// "123456" gives "123", then "12.3万". "10000" gives "1.0万".
			default:
				String count1=count.substring(0,count.length()-3);
				count1=count1.substring(0, count1.length()-1)+"."+count1.substring(count1.length()-1)+"万";
				result=count1;
				break;
			}
		}
		else{
			// A null or empty count shows as "0.0万".
			result="0.0万";
			return result;
		}
		return result;
	}

	/**
	 * Steps of a progress run started by showProgress. Loading runs onLoadFinished, and a
	 * BaseBitmapActivity runs resetPager once the files queued meanwhile are down. Saving runs
	 * saveProgress, then saveAndFinish unless saveProgress returned true.
	 */
	public interface BackInterceptor {
		boolean resetPager();

		boolean onLoadFinished();

		boolean saveProgress();

		boolean saveAndFinish();
	}

	/**
	 * Saved screen state; a screen keeps one in activityState.
	 */
	public static class BaseActivityState {
		public BaseActivityState() {
		}
	}
}

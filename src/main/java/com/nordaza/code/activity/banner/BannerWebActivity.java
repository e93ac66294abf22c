/*
 * Shows a banner's activity page in a WebView, taking the banner entity from the launching intent.
 * loadBannerInfo works out the URL and whether the share button shows, then either loads the page
 * through loadWebPage or shows a no-network panel whose refresh button retries loadWebPage. The
 * share button builds a share entity from the banner's share data and passes this activity as the
 * listener, so the ShareManager callbacks at the end clear the sharing flag. BannerWebViewClient
 * sets the page title later through titleText.
 */
package com.nordaza.code.activity.banner;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;

import com.nordaza.code.activity.shareandlogin.ShareManager;
import com.nordaza.code.base.BaseActivity;
import com.nordaza.code.model.BookDB.NetBookModel;
import com.nordaza.code.model.entity.BannerEntity;
import com.nordaza.code.model.entity.ShareEntity;
import com.nordaza.code.net.Token;
import com.nordaza.code.util.CheckUtil;
import com.nordaza.code.util.Log;
import com.nordaza.code.util.StringUtil;
import com.nordaza.code.util.ToastUtil;
import com.nordaza.ktslib.R;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;

import org.json.JSONObject;

public class BannerWebActivity extends BaseActivity implements
		View.OnClickListener, ShareManager.ShareActionListener {

	/**
	 * Evaluated once when the class is initialised, so it keeps the book id read at that moment;
	 * the empty-string prefix turns the value into a String.
	 */
	public static String bookId = ""
			+ NetBookModel.getBookId();

	private WebView webView = null;
	private LinearLayout backLayout = null;
	private RelativeLayout shareLayout = null;
	/**
	 * Package-private so BannerWebViewClient can set the page title once a page finishes loading.
	 */
	TextView titleText = null;
	private TextView backText = null;
	private TextView shareText = null;
	private ImageView backImg = null;
	private ImageView shareImg = null;
	private BannerEntity bannerInfo = null;
	/**
	 * Stays empty when the intent carries no banner, and then nothing is loaded.
	 */
	private String url = "";

	private LinearLayout noNetworkLayout = null;// 无网络布局
	private TextView noNetworkRefresh = null; // 无网络下的刷新

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.banner_web_activity_layout);

		backLayout = (LinearLayout) findViewById(R.id.banner_back_layout);
		backLayout.setOnClickListener(this);
		backImg = (ImageView) findViewById(R.id.banner_back_img);
		backText = (TextView) findViewById(R.id.banner_back_text);
		titleText = (TextView) findViewById(R.id.banner_title_text);
		shareText = (TextView) findViewById(R.id.banner_share_text);
		shareImg = (ImageView) findViewById(R.id.banner_share_img);
		shareLayout = (RelativeLayout) findViewById(R.id.banner_share_layout_rl);
		shareLayout.setOnClickListener(this);
		webView = (WebView) findViewById(R.id.banner_webview);
		webView.setVisibility(View.VISIBLE);

		noNetworkLayout = (LinearLayout) findViewById(R.id.banner_web_no_network_layout);
		noNetworkLayout.setVisibility(View.GONE);
		noNetworkRefresh = (TextView) findViewById(R.id.banner_web_no_network_refresh_tv);
		noNetworkRefresh.setOnClickListener(this);

		loadBannerInfo();
	}

	@Override
	protected void initTitleBar() {
	}

	@Override
	public void onResume() {
		super.onResume();

	}

	@Override
	public void onPause() {
		super.onPause();

	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * @Description:加载活动页面信息
	 */
	private void loadBannerInfo() {
		Intent intent = getIntent();
		bannerInfo = (BannerEntity) intent
				.getSerializableExtra("banner_share_info");

		// Sharing needs a banner, its share data and a connection; if any of these is missing the
		// share button is hidden.
		if (CheckUtil.isEmpty(bannerInfo)
				|| CheckUtil.isEmpty(bannerInfo.share) || !isNetworkAvailable(this)) {
			shareLayout.setVisibility(View.GONE);
		} else {
			shareLayout.setVisibility(View.VISIBLE);
		}

		// Without a banner the method stops here, leaving the WebView visible but empty.
		if (CheckUtil.isEmpty(bannerInfo)) {
			return;
		}

		String localUrl = bannerInfo.getLocation();

		if (!TextUtils.isEmpty(localUrl)) {
			try {
				// The location is percent-decoded as UTF-8; if decoding throws, the raw string is
				// used unchanged.
				url = URLDecoder.decode(localUrl, "utf-8");
			} catch (UnsupportedEncodingException e) {
				url=localUrl;
			}
		}
		Log.d("request_url",url);
		// 加载web页面
		if (CheckUtil.isEmpty(url)) {
			// An empty location falls back to a fixed home page.
			url = "http://www.app-home.example/";
		}

		// Only URLs on the app's own host are rewritten by Token, and only when the banner has a
		// non-empty activity id; type 1 and the static bookId are passed along with it.
		if (!CheckUtil.isEmpty(url) && url.indexOf("app-host.example") >= 0) {
			if (bannerInfo.getActivityId().compareTo("") != 0) {
				// 不是所有推广面的都有ActivityId
				url = Token.getInstance().setBannerOrShareInfo(url, 1, bookId,
						bannerInfo.getActivityId());
			}
		}
		// When offline, the no-network panel replaces the WebView, and its refresh button calls
		// loadWebPage later.
		if (!isNetworkAvailable(this)) {
			noNetworkLayout.setVisibility(View.VISIBLE);
			webView.setVisibility(View.GONE);
		} else {
			loadWebPage();
		}

	}


	/**
	 * Makes the WebView visible again, configures it and loads url; the refresh button also calls
	 * it, so the whole setup runs again each time.
	 */
	private void loadWebPage() {
		webView.setVisibility(View.VISIBLE);
		noNetworkLayout.setVisibility(View.GONE);
		Log.d("setWidgetState", "获取的url是:" + url);
		if (!StringUtil.isEmpty(url)) {
			webView.setHorizontalScrollBarEnabled(false);// 水平不显示
			webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY); // 滚动条风格，为0指滚动条不占用空间，直接覆盖在网页上
			WebSettings webSetting = webView.getSettings();
			webSetting.setJavaScriptEnabled(true);
			// 设置支持JavaScript
			webSetting.setSupportMultipleWindows(true);
			webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
			webSetting.setDomStorageEnabled(true);
			webSetting.setPluginState(WebSettings.PluginState.ON);
			// Set WebView UserAgent
			webSetting.setUserAgentString("ktsCustomerApp"
					+ webSetting.getUserAgentString());
			webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
			webSetting.setAllowFileAccess(false);
			webSetting.setSupportZoom(true);
			webSetting.setBuiltInZoomControls(true);
			webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
			webSetting.setDatabaseEnabled(true);
			// Set Download file Handler
			webView.setDownloadListener(new DownloadHandler());
			// Set Client Handler
			webView.setWebChromeClient(new WebChromeClient());

			/**
			 * @category 添加Js接口类
			 */
			webView.addJavascriptInterface(new JsBridge(), "ktsApp");
			Log.d("getUserAgentString ",
					" .getSettings().getUserAgentString():"
							+ webView.getSettings().getUserAgentString());

			// BannerWebViewClient keeps link navigation inside this WebView and updates titleText
			// when a page finishes.
			webView.setWebViewClient(new BannerWebViewClient(this));

			webView.loadUrl(url);
		}

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.banner_back_layout:
			// Back reports a cancelled result to the caller before closing.
			setResult(RESULT_CANCELED);
			finish();
			break;

		case R.id.banner_share_layout_rl:
			// Sharing is refused with a toast when offline, even if the button was shown while
			// online.
			if (isNetworkAvailable(this)) {
				share();
			} else {
				ToastUtil.toast("没有联网哦");
			}
			break;

		case R.id.banner_web_no_network_refresh_tv:
			if (isNetworkAvailable(this)) {
				// Refresh does nothing while still offline, leaving the panel in place.
				loadWebPage();
			}
			break;
		default:
			break;

		}
	}

	/**
	 * Downloads are not handled here: the file URL is handed to an ACTION_VIEW intent so another
	 * app opens it.
	 */
	private class DownloadHandler implements DownloadListener {
		@Override
		public void onDownloadStart(String url, String userAgent,
				String contentDisposition, String mimetype, long contentLength) {
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);
		}
	}

	/**
	 * @Description:分享
	 */
	private void share() {
		// Reached only from the share button, which loadBannerInfo shows only when bannerInfo and
		// its share data exist.
		ShareEntity entity = new ShareEntity();
		entity.title = bannerInfo.share.getTitle();
		entity.imageUrl = bannerInfo.share.getImage();
		entity.text = bannerInfo.share.getSubtitle();
		entity.url = bannerInfo.share.getLocation();
		entity.site = "示例学习";
		// Share links on the app's own host get share parameters from Token, using the share id
		// and the static bookId; other links are shared as given.
		if (!CheckUtil.isEmpty(entity.url)
				&& entity.url.indexOf("app-host.example") >= 0) {
			entity.url = Token.getInstance().addShareInfo(1, entity.url,
					1,
					bookId,
					bannerInfo.share.id, "-1");
		}
		// The same final link serves as both the title link and the site link.
		entity.titleUrl = entity.url;
		entity.siteUrl = entity.url;
		entity.venueName = bannerInfo.share.getName();
		// 分享管理器
		ShareManager.getInstance().shareEntity(this, entity, this);
	}

	@Override
	public void onComplete(Platform platform, HashMap<String, Object> hashMap) {
		// Every share callback clears the global ShareManager.isSharing flag; only completion also
		// reports success with the share's type and related id.
		ShareManager.isSharing = false;
		onShareSuccess(this, bannerInfo.share.getType(),
				bannerInfo.share.getRelateId());
	}

	@Override
	public void onError(Platform platform, int action, Throwable throwable) {
		ShareManager.isSharing = false;
	}

	@Override
	public void onCancel(Platform platform, int action) {
		ShareManager.isSharing = false;
	}

	/**
	 * Exposed to page scripts as ktsApp by loadWebPage; its methods run on a WebView background
	 * thread, not the UI thread.
	 */
	public class JsBridge {

		@JavascriptInterface
		public void setAppViewShare(String title, String urlAddress, String npTitle) {
			Log.i("share url " + urlAddress);
		}
		@JavascriptInterface
		public String webStringToHtml() {
			return null;
		}
		@JavascriptInterface
		public void setAppViewShare(JSONObject on) {
		}
		@JavascriptInterface
		public void setAppViewShare(String string) {
		}
		@JavascriptInterface
		public void setAPPViewShareShow(boolean isShow) {
		}
		@JavascriptInterface
		public void setWebViewTitle(String title) {
		}
	}
}

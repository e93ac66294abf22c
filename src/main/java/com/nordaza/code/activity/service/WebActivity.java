/*
 * Hosts one web page and connects it to the app through navigation, sharing and the JS bridge.
 * onCreate reads the extras, sets up the WebView and loads the URL, and openLink starts new
 * screens for links. The title bar's left button and the back key both go through goBack. The
 * bridge fills h5Key and h5Buffer from page calls and posts messages to the handler, which works
 * on that shared state.
 */
package com.nordaza.code.activity.service;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.nordaza.code.activity.pay.PayDialogManager;
import com.nordaza.code.activity.shareandlogin.ShareManager;
import com.nordaza.code.base.BaseActivity;
import com.nordaza.code.model.WebH5Model;
import com.nordaza.code.model.entity.ShareEntity;
import com.nordaza.code.service.SchemeHandler;
import com.nordaza.code.util.CheckUtil;
import com.nordaza.code.widget.DialogManager;
import com.nordaza.ktslib.R;

/**
 * A web page inside the app: extras title, web_share (show the share button), web_url, web_img
 * (the share picture). Links follow WebActivityViewClient; a page hands data to the app through
 * the JS bridge "ktsApp". Leaving a payment page asks whether the payment is done.
 */
public class WebActivity extends BaseActivity implements View.OnClickListener {
	String currentUrl = "";
	String pageTitle = "";
	boolean titleResolved = false;
	String h5Key = "";
	WebH5Model h5Data = null;
	/**
	 * A StringBuffer because the bridge appends to it from a thread other than the main one, and
	 * its methods are synchronized.
	 */
	final StringBuffer h5Buffer = new StringBuffer();
	final Handler handler = new WebMessageHandler(this);
	private boolean showShare = false;
	private String shareImage = "";
	WebView webView = null;
	private View loadingView = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web_activity);
		Intent intent = getIntent();
		pageTitle = intent.getStringExtra("title");
		showShare = intent.getBooleanExtra("web_share", false);
		currentUrl = intent.getStringExtra("web_url");
		shareImage = intent.getStringExtra("web_img");
		// A missing or empty title falls back to the app name.
		setPageTitle(CheckUtil.isEmpty(pageTitle) ? getString(R.string.app_name) : pageTitle);
		// The share button is added only if sharing was asked for and a network exists at
		// creation; it is never added later.
		if (showShare && isNetworkAvailable(this)) {
			setRightButton("分享", this);
		}
		findViewById(R.id.titlebar_layout).setOnClickListener(new WebHideKeyboardClickListener(this));
		loadingView = findViewById(R.id.web_loading_tv);
		webView = (WebView) findViewById(R.id.web_webview);
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		// Pages in this view cannot load local files through file URLs.
		settings.setAllowFileAccess(false);
		// The marker is put in front with no separator, giving for example
		// ktsCustomerAppMozilla/5.0 and so on.
		settings.setUserAgentString("ktsCustomerApp" + settings.getUserAgentString());
		// The bridge and the client are set before loadUrl, so the first page already sees ktsApp.
		webView.addJavascriptInterface(new WebJsBridge(this), "ktsApp");
		webView.setWebViewClient(new WebActivityViewClient(this));
		// With no URL nothing loads, so the loading text is hidden at once instead of staying up.
		if (!CheckUtil.isEmpty(currentUrl)) {
			webView.loadUrl(currentUrl);
		} else {
			dismissLoading();
		}
	}

	@Override
	protected void initTitleBar() {
		setLeftButtonListener(new WebCloseClickListener(this));
	}

	void setPageTitle(String title) {
		setTitleText(title);
	}

	void dismissLoading() {
		loadingView.setVisibility(View.GONE);
	}

	void onKeyboardHidden() {
		webView.clearFocus();
	}

	/**
	 * type 0 opens url in a new web screen, any other type in the browser; a share-scheme link
	 * goes to SchemeHandler first.
	 */
	public void openLink(int type, boolean share, String title, String url, String image) {
		// An empty URL opens nothing, and a URL that SchemeHandler handles stops here as well.
		if (CheckUtil.isEmpty(url) || new SchemeHandler().handleUrl(this, url)) {
			return;
		}
		Intent intent;
		// The new screen gets the same extra keys that onCreate reads.
		if (type == 0) {
			intent = new Intent(this, WebActivity.class);
			intent.putExtra("title", title);
			intent.putExtra("web_share", share);
			intent.putExtra("web_url", url);
			intent.putExtra("web_img", image);
		} else {
			intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		}
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		// Bound only as the right button, so this shares the current page with its title, URL and
		// image.
		ShareEntity entity = new ShareEntity();
		entity.title = pageTitle;
		entity.text = pageTitle;
		entity.url = currentUrl;
		entity.titleUrl = currentUrl;
		entity.siteUrl = currentUrl;
		entity.imageUrl = shareImage;
		entity.site = getString(R.string.app_name);
		ShareManager.getInstance().shareEntity(this, entity, new WebShareListener());
	}

	/**
	 * Back goes back in the page history first; leaving a payment page asks whether the payment
	 * is done.
	 */
	void goBack() {
		// Checked in this order: page history, then payment, then closing. The payment question
		// appears only once the history is used up.
		if (webView.canGoBack()) {
			webView.goBack();
		} else if (PayDialogManager.isWaiting() || isPayPage()) {
			DialogManager.getInstance().showDefaultDialog(this, "支付", "支付完成了吗?", null, "已完成", "未完成",
					new WebPayConfirmListener(this));
		} else {
			finish();
		}
	}

	private boolean isPayPage() {
		// A plain substring test: any URL that contains /pay/ or alipay counts as a payment page.
		return !CheckUtil.isEmpty(currentUrl) && (currentUrl.indexOf("/pay/") >= 0 || currentUrl.indexOf("alipay") >= 0);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Repeat events from a held key are ignored, so one press steps back once, and the event
		// is consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		// The WebView is destroyed before super.onDestroy runs.
		webView.destroy();
		super.onDestroy();
	}
}

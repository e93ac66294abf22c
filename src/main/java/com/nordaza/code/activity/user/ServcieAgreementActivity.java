/*
 * Shows the service agreement page in a WebView with built-in zoom controls. The title bar's left
 * button closes the screen through AgreementCloseListener.
 */
package com.nordaza.code.activity.user;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.nordaza.code.base.BaseActivity;
import com.nordaza.ktslib.R;

public class ServcieAgreementActivity extends BaseActivity {

	private WebView webView = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_service_agreement_activity);
		webView = (WebView) findViewById(R.id.wv_register_service_agreement_webview);
		webView.loadUrl("http://www.agreement-site.example/");
		webView.setWebViewClient(new AgreementWebViewClient());
		webView.getSettings().setBuiltInZoomControls(true);
	}
	
	@Override
	protected void initTitleBar() {
		setTitleText("服务协议");
		// The left button is labelled for registration, and pressing it just finishes this screen.
		setLeftButtonText("注册");
		setLeftButtonListener(new AgreementCloseListener(this));
	}

	/**
	 * Keeps navigation inside the app: every link is loaded in the same WebView instead of being
	 * handed to an external browser.
	 */
	class AgreementWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			// The super call's return value is passed back after the page has already been loaded
			// by the line above.
			return super.shouldOverrideUrlLoading(view, url);
		}
	}
}

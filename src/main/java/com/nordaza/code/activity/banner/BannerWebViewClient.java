/*
 * WebView client for BannerWebActivity that keeps navigation inside the view, turns tapped phone
 * numbers into a call intent and writes the finished page's title into the activity's title text.
 */
package com.nordaza.code.activity.banner;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.nordaza.code.util.CheckUtil;
import com.nordaza.code.util.Log;

class BannerWebViewClient extends WebViewClient {
    final BannerWebActivity activity;

    BannerWebViewClient(BannerWebActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Branches on what was tapped: a phone number starts a call with dashes and spaces
        // removed, so tel:400-123 456 becomes tel:400123456; any other non-empty URL loads into
        // this same view.
        switch (view.getHitTestResult().getType()) {
            case WebView.HitTestResult.PHONE_TYPE:
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(url.replaceAll("-", "").replaceAll(" ", "")));
                this.activity.startActivity(intent);
                break;
            default:
                if (!CheckUtil.isEmpty(url)) {
                    view.loadUrl(url);
                    break;
                }
                break;
        }
        // Returning true always stops the WebView's own handling, so links never open outside this
        // view.
        return true;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        String title;
        super.onPageFinished(view, url);
        String pageTitle = view.getTitle();
        // An empty page title falls back to a fixed generic label.
        if (CheckUtil.isEmpty(pageTitle)) {
            title = "活动页面";
        } else {
            title = pageTitle;
        }
        this.activity.titleText.setText(title);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        com.nordaza.code.util.Log.d("error", view + ":" + errorCode + ";:" + description + ":" + failingUrl);
    }

    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // The base implementation cancels the load, so pages with certificate errors are not
        // shown; the error is only logged.
        super.onReceivedSslError(view, handler, error);
        com.nordaza.code.util.Log.d("error", error + "");
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        super.onLoadResource(view, url);
    }
}

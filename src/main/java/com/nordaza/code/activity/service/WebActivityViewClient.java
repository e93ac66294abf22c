/*
 * WebView client for the web screen that decides, for every navigation, whether to load the URL in
 * place, hand it to openLink, or drop it. It also records payment callback results for
 * PayDialogManager. shouldOverrideUrlLoading always returns true, so the WebView never navigates
 * by itself; only the explicit loadUrl calls move it, and each of them records currentUrl first.
 * onPageFinished dismisses the loading indicator and fills in the title once, and load errors are
 * only logged.
 */
package com.nordaza.code.activity.service;

import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.nordaza.code.activity.pay.PayDialogManager;
import com.nordaza.code.net.Token;
import com.nordaza.code.service.SchemeHandler;
import com.nordaza.code.util.CheckUtil;
import com.nordaza.code.util.Log;
import com.nordaza.ktslib.R;

import java.util.Locale;

class WebActivityViewClient extends WebViewClient
{

    final WebActivity activity;

    WebActivityViewClient(WebActivity webactivity)
    {
        super();
        activity = webactivity;
    }

    private static boolean matchesHost(String url, String domain, String pathPrefix)
    {
        Uri uri = Uri.parse(url);
        String host = uri.getHost();
        if(host == null)
        {
            return false;
        }
        // Hosts are lowercased before comparing, so domain must be passed in lowercase; the path
        // test stays case-sensitive, and prefix "/pay/" accepts "/pay/order" but not "/payment".
        host = host.toLowerCase(Locale.US);
        if(!host.equals(domain) && !host.endsWith("." + domain))
        {
            return false;
        }
        if(pathPrefix == null)
        {
            return true;
        }
        String path = uri.getPath();
        return path != null && path.startsWith(pathPrefix);
    }

    private static boolean isPayUrl(String url)
    {
        return matchesHost(url, "alipay.com", null) || matchesHost(url, "listen-app.example", null) || matchesHost(url, "edu-app.example", "/pay/");
    }

    /**
     * Every callback URL also satisfies isPayUrl, because listen-app.example matches with any path
     * and "/pay/callback" starts with "/pay/". For that reason the callback test must run before
     * the plain payment test.
     */
    private static boolean isPayCallbackUrl(String url)
    {
        return matchesHost(url, "listen-app.example", "/alipay/callback") || matchesHost(url, "edu-app.example", "/pay/callback");
    }

    public boolean shouldOverrideUrlLoading(WebView webview, String s)
    {
        android.webkit.WebView.HitTestResult hittestresult = webview.getHitTestResult();
        if(CheckUtil.isEmpty(s))
        {
            // An empty URL is swallowed: returning true means nothing loads.
            return true;
        }
        // A URL containing the app's scheme anywhere, not only as a prefix, goes to openLink with
        // the app name as its title.
        if(s.indexOf("sharelistenapp://") >= 0)
        {
            activity.openLink(0, true, activity.getString(R.string.app_name), s, "");
        } else
        if(CheckUtil.isEmpty(hittestresult))
        {
            if(!isPayUrl(s))
            {
                if(!CheckUtil.isEmpty(hittestresult) && !CheckUtil.isEmpty(hittestresult.getExtra()) && s.indexOf("sharelistenapp://") < 0)
                {
                    activity.currentUrl = Token.getInstance().getWebPubInfo(s);
                    webview.loadUrl(s);
                } else
                {
                    activity.openLink(0, true, activity.getString(R.string.app_name), s, "");
                }
            } else
            {
                // When the hit-test result is empty, payment URLs load in this WebView and are
                // recorded as currentUrl unchanged.
                activity.currentUrl = s;
                webview.loadUrl(s);
            }
        } else
        if(isPayCallbackUrl(s))
        {
            // Payment callback: record the result and the order number before loading it
            if(s.indexOf("result=success") >= 0)
            {
                // Any URL containing "result=success" as a substring sets the waiting flag and
                // anything else clears it, so WebPayConfirmListener's OK only closes the screen
                // after a success callback.
                PayDialogManager.getInstance();
                PayDialogManager.setWaiting(true);
            } else
            {
                PayDialogManager.getInstance();
                PayDialogManager.setWaiting(false);
            }
            // The order number is stored from the trade_no parameter whether or not the result was
            // a success.
            SchemeHandler schemehandler = new SchemeHandler();
            schemehandler.parse(s);
            PayDialogManager.getInstance();
            PayDialogManager.setOrderNo(schemehandler.getParam("trade_no"));
            activity.currentUrl = s;
            webview.loadUrl(s);
        } else
        if(isPayUrl(s))
        {
            activity.currentUrl = s;
            webview.loadUrl(s);
        } else
        if(hittestresult.getType() == 1 || hittestresult.getType() == 7 || hittestresult.getType() == 9 || hittestresult.getType() == 5)
        {
            // Hit-test types 1, 5, 7 and 9 go to openLink instead of loading in this view.
            activity.openLink(0, true, activity.getString(R.string.app_name), s, "");
        } else
        if(s.indexOf("/eduapp/") >= 0 && hittestresult.getType() == 0 && CheckUtil.isEmpty(hittestresult.getExtra()))
        {
            // For type 0 with no extra, URLs containing "/eduapp/" go to openLink and the rest
            // load in place below.
            activity.openLink(0, true, activity.getString(R.string.app_name), s, "");
        } else
        if(hittestresult.getType() == 0 && CheckUtil.isEmpty(hittestresult.getExtra()))
        {
            activity.currentUrl = s;
            webview.loadUrl(s);
        }
        // URLs that match no branch, such as type 0 with a non-empty extra or any other hit-test
        // type, are dropped, because true is still returned.
        return true;
    }

    public void onPageStarted(WebView webview, String url, Bitmap favicon)
    {
        super.onPageStarted(webview, url, favicon);
    }

    public void onPageFinished(WebView webview, String url)
    {
        super.onPageFinished(webview, url);
        // The loading indicator is dismissed on every finished page.
        activity.dismissLoading();
        String title = webview.getTitle();
        // An empty document title falls back to the app name, so pageTitle is never set to an
        // empty string here.
        if(CheckUtil.isEmpty(title))
        {
            title = activity.getString(R.string.app_name);
        }
        // titleResolved limits the title update to once. A pageTitle that is neither empty nor the
        // app name is kept and titleResolved stays false; for example, "Help" survives every page
        // load.
        if(!activity.titleResolved)
        {
            if(CheckUtil.isEmpty(activity.pageTitle))
            {
                activity.pageTitle = title;
                activity.setPageTitle(title);
                activity.titleResolved = true;
            } else
            if(activity.pageTitle.compareTo(activity.getString(R.string.app_name)) == 0)
            {
                activity.pageTitle = title;
                activity.setPageTitle(title);
                activity.titleResolved = true;
            }
        }
    }

    public void onReceivedError(WebView webview, int errorCode, String description, String failingUrl)
    {
        super.onReceivedError(webview, errorCode, description, failingUrl);
        // Errors are only logged; currentUrl and the title state are left as they are.
        Log.d("error", webview + ":" + errorCode + ";:" + description + ":" + failingUrl);
    }

    public void onReceivedSslError(WebView webview, SslErrorHandler handler, SslError error)
    {
        super.onReceivedSslError(webview, handler, error);
        Log.d("error", error + "");
    }

    public void onLoadResource(WebView webview, String url)
    {
        super.onLoadResource(webview, url);
    }
}

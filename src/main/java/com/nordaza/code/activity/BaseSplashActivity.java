/*
 * Base activity for screens that open links, check the network and show purchase or download
 * prompts. Umeng analytics session tracking is tied to resume and pause. openLink first offers
 * share-scheme URLs to the shared SchemeHandler, then opens the rest in either the in-app
 * WebActivity or an external viewer. The dialog helpers read the chosen book's details from
 * preferences and pass the user's choice to the listener classes given to DialogManager.
 */
package com.nordaza.code.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;

import com.nordaza.code.activity.service.WebActivity;
import com.nordaza.code.base.TitleBarActivity;
import com.nordaza.code.service.SchemeHandler;
import com.nordaza.code.util.CheckUtil;
import com.nordaza.code.util.IOUtils;
import com.nordaza.code.util.NetWorkUtil;
import com.nordaza.code.util.NetworkUtils;
import com.nordaza.code.util.PermissionsChecker;
import com.nordaza.code.util.PreferencesUtil;
import com.nordaza.code.widget.DialogManager;
import com.nordaza.ktslib.R;
import com.umeng.analytics.MobclickAgent;

import java.io.InputStream;

public abstract class BaseSplashActivity extends TitleBarActivity {
    public PermissionsChecker permissionsChecker = null;

    /**
     * One handler per activity instance, used only by openLink for share-scheme URLs.
     */
    protected SchemeHandler schemeHandler = new SchemeHandler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * An empty url does nothing. type 0 opens WebActivity with the title, share flag, url and msg
     * as extras, where msg travels as "web_img". Any other type sends an ACTION_VIEW intent for
     * the parsed URI.
     */
    public void openLink(int type, boolean showshare, String title, String url, String msg) {
        if (!CheckUtil.isEmpty(url)) {
            // Share-scheme links are handed to the scheme handler first
            if (url.indexOf("sharekutingshuo://") >= 0) {
                // If the handler declines the URL, it falls through to the normal opening below.
                if (this.schemeHandler.handleUrl(this, url)) {
                    return;
                }
            }
            if (type == 0) {
                Intent intent = new Intent(this, WebActivity.class);
                intent.putExtra("title", title);
                intent.putExtra("web_share", showshare);
                intent.putExtra("web_url", url);
                intent.putExtra("web_img", msg);
                startActivity(intent);
                return;
            }
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            startActivity(intent);
        }
    }

    /**
     * Returns false after showing a notice dialog when there is no connection, so callers should
     * stop their request on false.
     */
    protected boolean ensureNetwork() {
        if (NetWorkUtil.checkNetworkConnection(this)) {
            return true;
        }
        DialogManager.getInstance().showLoadingDialogWithCheck(this, "请打开网络连接", "知道了", R.layout.dialog_msg, true, true);
        return false;
    }

    /**
     * Takes milliseconds and does not pad seconds: 125000 gives 125 s and returns "2:5".
     */
    public String formatDuration(int duration) {
        int second = duration / 1000;
        return (second / 60) + ":" + (second % 60);
    }

    /**
     * The cover image comes from assets under bookimg/ using the stored file name. If the name is
     * empty or loading throws, the dialog is shown with a null image. The stream is closed in
     * finally whether or not opening succeeded.
     */
    protected void showPurchaseDialog() {
        String imgName = PreferencesUtil.getPreferences("USER_CHOOSE_BOOK_NAME_IMG", "");
        InputStream is = null;
        Drawable image = null;
        try {
            if (!CheckUtil.isEmpty(imgName)) {
                is = getAssets().open("bookimg/" + imgName);
                image = Drawable.createFromStream(is, PreferencesUtil.getPreferences("USER_CHOOSE_BOOK_NAME_IMG", "img"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IOUtils.closeQuietly(is);
        }
        String bookName = (String) PreferencesUtil.getPreferences("USER_CHOOSE_BOOK_NAME", "");
        String strGrade = (String) PreferencesUtil.getPreferences("USER_CHOOSE_BOOK_NAME_GRADE", "");
        Drawable drawable = image;
        DialogManager.getInstance().showPayDialog(this, "购买提示", "花费" + Html.fromHtml("<font color='#5ECFB9'>Y12.0<font>") + "购买" + bookName + strGrade + "吗？", drawable, "取消购买", "买买买", new SplashPurchaseListener(this));
    }

    /**
     * On Wi-Fi, both title and message are the book name. On mobile data, the dialog asks the user
     * to confirm downloading over data.
     */
    protected void showDownloadDialog(String bookName, String bookGrade) {
        boolean flagWifi = NetworkUtils.isWifiConnected(this);
        DialogManager.getInstance().showDefaultDialog(this, flagWifi ? bookName : "网络确认", flagWifi ? bookName : "当前用的是流量是否确认下载", null, "下载", "取消", new DeleteBookListener(this));
    }
}

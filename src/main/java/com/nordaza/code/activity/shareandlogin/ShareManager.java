/*
 * Singleton that runs social sharing and QQ login through ShareSDK. Two dialogs, a bottom sheet
 * and a centred music-share dialog, wire their buttons to click-listener classes. Each listener
 * calls a shareTo method with a fixed title, text and site, then dismisses the dialog kept in the
 * shared dialog field. shareEntity instead fills a OnekeyShare from a ShareEntity and reports back
 * through ShareActionListener. authorizeQq first clears the stored QQ authorization, which also
 * sets the platform field it then uses. LoginActionListener turns the login result into userInfo
 * via buildUserInfo.
 */
package com.nordaza.code.activity.shareandlogin;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.OnekeyShareTheme;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.nordaza.code.model.entity.ShareEntity;
import com.nordaza.code.util.CheckUtil;
import com.nordaza.ktslib.R;

import java.io.File;
import java.util.HashMap;

public class ShareManager {

    /**
     * Set to true when shareEntity opens its share UI. It is static, so one flag is shared by the
     * whole process.
     */
    public static boolean isSharing = false;//正在进行分享

    /**
     * Package-visible so LoginActionListener can store the login result; buildUserInfo overwrites
     * it on each call.
     */
    UserInfo userInfo = null;
    /**
     * Set by removeAuthAccount and then used by authorizeQq, so removeAuthAccount must be called
     * first.
     */
    private Platform platform = null;//分享登录的平台
    private static ShareManager manager = null;//分享登录管理
    private UserInfo cachedUserInfo = null;

    /**
     * The click listeners dismiss through this field, so it must point at the dialog their buttons
     * are in. Both show methods overwrite it.
     */
    AlertDialog dialog = null;//分享对话框
    /**
     * Created lazily; synchronized so that two threads cannot each create an instance.
     */
    public static synchronized ShareManager getInstance(){
        if(CheckUtil.isEmpty(manager)){
            manager = new ShareManager();
        }
        return manager;
    }
    /**
     * 移除授权账号
     */
    private  void removeAuthAccount( Activity activity,String platformName) {

        // The SDK is initialised before getPlatform. isValid is checked so removeAccount runs only
        // when an authorization is stored.
        ShareSDK.initSDK(activity);//初始化
        platform = ShareSDK.getPlatform(activity, platformName);
        if (platform.isValid()) {
            platform.removeAccount();//移除授权信息
        }
    }

    /**
     * 底部分享对话框
     *
     * @param activity
     */
    public void showShareDialog(Activity activity) {
        // Replaces the dialog field even if another dialog is showing; the earlier dialog is not
        // dismissed here.
        AlertDialog shareDialog = new AlertDialog.Builder(activity).create();
        dialog = shareDialog;
        Window window = shareDialog.getWindow();
        // show comes before setContentView because AlertDialog installs its own content when first
        // shown, which would replace a view set earlier.
        shareDialog.show();
        View shareView = createShareLayout(activity);
        window.setContentView(shareView);

        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.alpha = 120;/*设置透明度*/
        window.setAttributes(layoutParams);
        window.setWindowAnimations(R.style.pay_dialog_animation);//设置弹出动画
        window.setGravity(Gravity.BOTTOM);
        shareDialog.setCanceledOnTouchOutside(true);
    }

    public void showMusicShareDialog(final Activity activity) {
        // Works as a toggle. With no dialog, or one that is not showing, a new dialog is built and
        // shown; if one is showing, it is dismissed instead. For example, calling this while the
        // bottom share dialog is open closes that dialog rather than opening this one, since both
        // use the same field.
        if (dialog == null || !dialog.isShowing()) {
            dialog = new AlertDialog.Builder(activity).create();
            dialog.setCanceledOnTouchOutside(true);
            Window window = dialog.getWindow();
            dialog.show();
            View dialogView = View.inflate(activity, R.layout.music_share_layout, null);

            dialogView.findViewById(R.id.music_wx_layout).setOnClickListener(new WechatShareClickListener(this, activity));
            dialogView.findViewById(R.id.music_wx_friend_circle_layout).setOnClickListener(new MomentsShareClickListener(this, activity));
            dialogView.findViewById(R.id.music_qq_layout).setOnClickListener(new QqShareClickListener(this, activity));
            dialogView.findViewById(R.id.music_qq_zorn_layout).setOnClickListener(new QzoneShareClickListener(this, activity));
            // This button gets a listener that does nothing and is hidden on the next line.
            dialogView.findViewById(R.id.music_lj_layout).setOnClickListener(new NoOpClickListener(this));
            dialogView.findViewById(R.id.music_lj_layout).setVisibility(View.GONE);
            dialogView.findViewById(R.id.music_share_quite_layout).setOnClickListener(new MusicShareCloseClickListener(this));
            window.setGravity(Gravity.CENTER_VERTICAL);
            window.setContentView(dialogView);
        } else {
            dialog.dismiss();
        }

    }

    /**
     * 分享dialog 的view
     *
     * @param activity
     * @return
     */
    public View createShareLayout(final Activity activity) {
        View view = LayoutInflater.from(activity).inflate(R.layout.share_layout,null);

        view.findViewById(R.id.share_weixin_layout).setOnClickListener(new ShareWeixinClickListener(this, activity));
        view.findViewById(R.id.share_firend_circle_layout).setOnClickListener(new ShareFriendCircleClickListener(this, activity));
        view.findViewById(R.id.share_qzone_layout).setOnClickListener(new ShareQzoneClickListener(this));

        return view;
    }

    /**
     * Opens the share UI fixed to WeChat friends, with a fixed title, text and link, plus a local
     * image when one exists.
     */
    public void shareToWechat(Activity activity) {
        ShareSDK.initSDK(activity);
        String filePath = ShareImageHelper.getShareImagePath(activity);
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();
        oks.setPlatform(Wechat.NAME);
        // title标题
        oks.setTitle("Acme微信分享");
        // text是分享文本
        oks.setText("Acme北京版...");

        // imagePath是图片的本地路径，存在时才设置
        if(new File(filePath).exists()) {
            oks.setImagePath(filePath);
        }
        oks.setUrl("http://www.acme-edu.example");
        // comment是我对这条分享的评论
        oks.setComment("我是测试评论文本");
        // site是分享此内容的网站名称
        oks.setSite("分享");
        // siteUrl是分享此内容的网站地址
        oks.setSiteUrl("http://www.acme-edu.example");

        // 启动分享GUI
        oks.show(activity);
    }


    /**
     * 分享到微信朋友圈
     *
     * @param activity
     */
    public void shareToWechatMoments( Activity activity) {
        // Same fixed content as shareToWechat, but sent to WeChat Moments and without an image.
        ShareSDK.initSDK(activity);

        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();
        oks.setPlatform(WechatMoments.NAME);
        // title标题
        oks.setTitle("Acme微信分享");

        // text是分享文本
        oks.setText("Acme北京版...");

        oks.setUrl("http://www.acme-edu.example");
        // comment是我对这条分享的评论
        oks.setComment("我是测试评论文本");
        // site是分享此内容的网站名称
        oks.setSite("分享");
        // siteUrl是分享此内容的网站地址
        oks.setSiteUrl("http://www.acme-edu.example");

        // 启动分享GUI
        oks.show(activity);
    }

    /**
     * 分享到QQ
     *
     * @param activity
     */
    public void shareToQq( Activity activity) {
        // QQ share with fixed texts; no link URL or image is set, only the site URL.
        ShareSDK.initSDK(activity);

        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();
        oks.setPlatform(QQ.NAME);

        // title标题
        oks.setTitle("AcmeQQ分享");
        // text是分享文本
        oks.setText("Acme北京版...");
        // comment是我对这条分享的评论
        oks.setComment("我是测试评论文本");
        // site是分享此内容的网站名称
        oks.setSite("Acme");
        // siteUrl是分享此内容的网站地址
        oks.setSiteUrl("http://www.acme-edu.example");

        // 启动分享GUI
        oks.show(activity);
    }

    /**
     * 分享到QQ空间
     *
     * @param activity
     */
    public void shareToQzone( Activity activity) {
        // Unlike the other shareTo methods, this one sets no platform and no URL.
        ShareSDK.initSDK(activity);

        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();

        // title标题
        oks.setTitle("AcmeQZone分享");
        // text是分享文本
        oks.setText("Acme北京版...");
        // comment是我对这条分享的评论
        oks.setComment("我是测试评论文本");
        // site是分享此内容的网站名称
        oks.setSite("Acme");
        // siteUrl是分享此内容的网站地址
        oks.setSiteUrl("http://www.acme-edu.example");


        // 启动分享GUI
        oks.show(activity);
    }

    /**
     * 授权QQ
     *
     * @param activity
     * @param callback
     */
    public void authorizeQq(final Activity activity, final LoginCallback callback) {
        String platformName = QQ.NAME;
        // removeAuthAccount clears any stored QQ login so the user has to authorize again, and it
        // sets platform, which the next two lines depend on.
        removeAuthAccount( activity,platformName);
        
        platform.setPlatformActionListener(new LoginActionListener(this, callback));
        platform.authorize();
    }

    /**
     * 封装userInfo bean
     *
     * @param platform
     * @param action
     * @param hashMap
     * @return
     */
    public UserInfo buildUserInfo(Platform platform, int action, HashMap<String, Object> hashMap) {
        // An empty map falls back to the values stored in PlatformDb. Otherwise the keys id, name,
        // profile_image_url and description must all be present, since toString is called on each.
        // action is not read.
        if (CheckUtil.isEmpty(hashMap)){
            // This branch fills id, name and icon from the stored account; description stays
            // unset.
            PlatformDb platformDb = platform.getDb();//获取数据库对象
            userInfo = new UserInfo();
            userInfo.setUserId(platformDb.getUserId());
            userInfo.setUserName(platformDb.getUserName());
            userInfo.setUserIcon(platformDb.getUserIcon());
            return userInfo;
        }
        // Example: {id: 7, name: "a", profile_image_url: "u", description: "d"} gives userId "7",
        // userName "a", userIcon "u" and description "d".
        userInfo = new UserInfo();
        //获取用户Id
        Object ido = hashMap.get("id");
        userInfo.setUserId(ido.toString());
        //获取用户名称
        Object nameo = hashMap.get("name");
        userInfo.setUserName(nameo.toString());
        //获取用户头像
        Object iconUrlo = hashMap.get("profile_image_url");
        userInfo.setUserIcon(iconUrlo.toString());
        //获取个人描述
        Object desco = hashMap.get("description");
        userInfo.setDescription(desco.toString());
        return userInfo;
    }

    /**
     * 分享内容，通用方法
     *
     * @param context
     * @param entity
     * @param listener
     */
    public void shareEntity(Context context, ShareEntity entity, ShareActionListener listener) {
        ShareSDK.initSDK(context);
        OnekeyShare oks = new OnekeyShare();
        // Silent mode, the classic theme and dialog mode are all set before any content.
        oks.setSilent(true);
        oks.setTheme(OnekeyShareTheme.CLASSIC);
        oks.setDialogMode();

        //关闭sso授权
        oks.disableSSOWhenAuthorize();
        // Each optional field is set only when it is non-empty; otherwise the OnekeyShare value is
        // left untouched.
        if (!CheckUtil.isEmpty(entity.title))
            oks.setTitle(entity.title);
        if (!CheckUtil.isEmpty(entity.titleUrl))
            oks.setTitleUrl(entity.titleUrl);
        if (!CheckUtil.isEmpty(entity.text))
            oks.setText(entity.text);
        
        // A local image path takes priority over an image URL; when both are present, only
        // imagePath is set.
        if (!CheckUtil.isEmpty(entity.imagePath)) {
            oks.setImagePath(entity.imagePath);
        }else if (!CheckUtil.isEmpty(entity.imageUrl)) {
            oks.setImageUrl(entity.imageUrl);
        }
        
        if (!CheckUtil.isEmpty(entity.url))
            oks.setUrl(entity.url);
        if (!CheckUtil.isEmpty(entity.comment))
            oks.setComment(entity.comment);
        if (!CheckUtil.isEmpty(entity.site))
            oks.setSite(entity.site);
        if (!CheckUtil.isEmpty(entity.siteUrl))
            oks.setSiteUrl(entity.siteUrl);
        if (!CheckUtil.isEmpty(entity.venueName))
            oks.setVenueName(entity.venueName);
        if (!CheckUtil.isEmpty(entity.venueDescription))
            oks.setVenueDescription(entity.venueDescription);
        // The flag is set just before the share UI opens.
        isSharing = true;

        // SharePlatformActionListener forwards each ShareSDK result to listener.
        oks.setCallback(new SharePlatformActionListener( this, listener));

     // 启动分享GUI
        oks.show(context);
    }

    /**
     * 登录回调
     */
    public  interface LoginCallback {
        /**
         * Receives the UserInfo built by buildUserInfo after a QQ authorization completes.
         */
        public void onLogin(UserInfo userInfo);
    }


    /**
     * 分享监听者
     */
    public interface ShareActionListener {
        /**
         * 分享取消
         */
        public void onCancel(Platform platform, int action);

        /**
         * 分享错误
         */
        public void onError(Platform platform, int action, Throwable throwable);

        /**
         * 分享完成
         */
        void onComplete(Platform platform, HashMap<String, Object> hashMap);
    }
}

/*
 * Screen of share and login buttons: after the layout is set, initNew attaches a listener object,
 * each given this activity, to every button. getExistingImagePath builds a PNG path in a ktsImages
 * folder, on external storage when a card is present and in the app's files directory otherwise.
 * It returns that path only if the file exists.
 */
package com.nordaza.code.activity.shareandlogin;

import android.os.Bundle;
import android.os.Environment;

import com.nordaza.code.base.BaseActivity;
import com.nordaza.code.util.FileUtils;
import com.nordaza.ktslib.R;

import java.io.File;

public class WeiXinShareActivity extends BaseActivity {

    /**
     * Holds the ktsImages directory, ending in a slash, from the last getExistingImagePath call;
     * it starts empty.
     */
    public String imagePath = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.weixin_share_activity);
        // Runs after setContentView, because findViewById needs the inflated layout.
        initNew();
    }

    @Override
    protected void initTitleBar() {

    }

    private void initNew() {
        findViewById(R.id.weixin_share_tv).setOnClickListener(new WeixinChatShareClickListener(this));
        findViewById(R.id.weixin_circle_friend_share_tv).setOnClickListener(new WeixinCircleFriendShareClickListener(this));
        findViewById(R.id.weixin_share_jieping_tv).setOnClickListener(new WeixinScreenshotShareClickListener(this));
        findViewById(R.id.other_login_tv).setOnClickListener(new OtherLoginClickListener(this));
        findViewById(R.id.diy_share).setOnClickListener(new DiyShareClickListener(this));
        findViewById(R.id.music_player_btn).setOnClickListener(new MusicPlayerClickListener(this));
        findViewById(R.id.weixin_sharesdk_bt).setOnClickListener(new WeixinShareSdkClickListener(this));
    }

    private String getExistingImagePath(String imageName) {
        if (FileUtils.ExistSDCard()) {
            imagePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/ktsImages/";
        } else {
            imagePath = getFilesDir().getPath() + "/ktsImages/";
        }

        // Example: imageName "cover" with no card present gives <filesDir>/ktsImages/cover.png.
        String name = imagePath + imageName + ".png";

        File file = new File(name);
        if (file.exists()) {
            return imagePath + imageName + ".png";
        }

        // An empty string signals a missing file; imagePath still keeps the directory.
        return "";
    }

}

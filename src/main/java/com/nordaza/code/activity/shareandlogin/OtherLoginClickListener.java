/*
 * Starts QQ authorization from this activity. The callback only toasts the name of the user that
 * comes back.
 */
package com.nordaza.code.activity.shareandlogin;

import android.view.View;

/**
 * Signs in with QQ and shows who signed in.
 */
class OtherLoginClickListener implements View.OnClickListener {
    final WeiXinShareActivity activity;

    OtherLoginClickListener(WeiXinShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ShareManager.getInstance().authorizeQq(activity, new WeixinShareLoginCallback());
    }
}

/*
 * Switches from the profile screen to LoginActivity and finishes the profile screen, so Back does
 * not return to it. No activity result is set.
 */
package com.nordaza.code.activity.user;

import android.content.Intent;
import android.view.View;

// 去登录按钮点击事件
class ImproveToLoginListener implements View.OnClickListener {
    final ImproveUserInfoActivity activity;

    ImproveToLoginListener(ImproveUserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        intent.setClass(this.activity, LoginActivity.class);
        this.activity.startActivity(intent);
        this.activity.finish();
    }
}

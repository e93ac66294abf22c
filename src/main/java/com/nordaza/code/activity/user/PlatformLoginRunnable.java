/*
 * Logs in from a ShareSDK platform record. It uses the stored unionid when non-empty, otherwise
 * the platform user id, together with the record's user name.
 */
package com.nordaza.code.activity.user;

import cn.sharesdk.framework.PlatformDb;

import com.nordaza.code.util.CheckUtil;

class PlatformLoginRunnable implements Runnable {
    final BaseOtherLoginActivity activity;
    final PlatformDb db;

    PlatformLoginRunnable(BaseOtherLoginActivity activity, PlatformDb db) {
        this.activity = activity;
        this.db = db;
    }

    @Override
    public void run() {
        // For example, an empty unionid with user id "42" logs in as "42".
        String userId = this.db.get("unionid");
        if(CheckUtil.isEmpty(userId)) {
            userId = this.db.getUserId();
        }

        this.activity.loginWithUser(userId, this.db.getUserName());
    }
}

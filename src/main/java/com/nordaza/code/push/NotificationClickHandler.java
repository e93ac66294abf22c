package com.nordaza.code.push;

import com.umeng.message.UmengNotificationClickHandler;

/**
 * A tapped push notification: the push SDK's default action (open the app).
 */
public class NotificationClickHandler extends UmengNotificationClickHandler {
}

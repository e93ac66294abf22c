package com.nordaza.code.push;

import com.umeng.message.UmengMessageHandler;

/**
 * Received push messages: shown as the push SDK's default notification.
 */
public class PushNotificationHandler extends UmengMessageHandler {
}

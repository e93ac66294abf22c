// Stand-in for Umeng push com.umeng.message.UmengNotificationClickHandler (what a tapped push notification goes to; none arrives here).
package com.umeng.message;

public class UmengNotificationClickHandler implements UHandler {
}

// Stand-in for Umeng push com.umeng.message.UmengMessageHandler (what a received push message goes to; none arrives here).
package com.umeng.message;

public class UmengMessageHandler implements UHandler {
}

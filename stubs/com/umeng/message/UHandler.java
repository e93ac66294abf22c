// Stand-in for Umeng push com.umeng.message.UHandler.
package com.umeng.message;

public interface UHandler {
}

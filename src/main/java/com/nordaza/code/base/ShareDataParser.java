/*
 * Parses the key/value tail of a shared link and decides whether the link targets the main screen.
 * handleShareUri runs parseShareData, which adds pairs to shareData and sets hasShareData when the
 * map is non-empty, then replaces that flag with the answer from matchesMainKey. These methods
 * never clear shareData, so pairs from an earlier call stay and can still make a later call match.
 */
package com.nordaza.code.base;

import android.app.Activity;

import com.nordaza.code.util.Log;

import java.util.HashMap;

/***
 * 用于解析分享过来的url，获取分享的内容
 *
 */
public class ShareDataParser {

    public boolean hasShareData = false;

    public HashMap<String, String> shareData = new HashMap<String, String>();


    /**
     * @Description: 将分享过的信息存入HashMap
     */
    public void parseShareData(String uri) {

        String shareDataMsg;
        if (uri.indexOf("sharesampleapp://web") >= 0) {
            shareDataMsg = uri.substring(
                    uri.indexOf("//web") + "//web".length(), uri.length());
            String[] parts = shareDataMsg.split("&");
            for (int i = 0; i < parts.length; i++) {
                // Only parts that split into exactly two pieces are kept: "a=b=c" gives three and
                // "a=" gives one, as split drops trailing empty strings; a repeated key keeps its
                // last value.
                String[] pair = parts[i].split("=");
                if (pair.length == 2) {
                    System.out.println(pair[0] + "  " + pair[1]);
                    shareData.put(pair[0], pair[1]);
                    Log.d("tg", "====shareDataMsg=  " + pair[0] + pair[1]);
                }
            }
        } else {
            if (uri.indexOf("data/") > -1) {
                shareDataMsg = uri.substring(
                        uri.indexOf("data/") + "data/".length(), uri.length());
            } else {
                // If neither "data/" nor "data?" occurs, indexOf gives -1 and the tail starts at
                // index 4 of the whole uri.
                shareDataMsg = uri.substring(
                        uri.indexOf("data?") + "data?".length(), uri.length());
            }
            String[] parts = shareDataMsg.split("&");
            for (int i = 0; i < parts.length; i++) {
                String[] pair = parts[i].split("=");
                if (pair.length == 2) {
                    System.out.println(pair[0] + "  " + pair[1]);
                    shareData.put(pair[0], pair[1]);
                    Log.d("tg",
                            "====shareDataMsg= productId=>2" + pair[0]
                                    + pair[1]);
                }
            }
        }

        // The flag is only ever raised here, never lowered.
        if (!shareData.isEmpty()) {
            hasShareData = true;
        }
    }

    /**
     * @Description: 用于从shareData中获取分享过的内容
     */
    public boolean handleShareUri(Activity context, String uri) {

        parseShareData(uri);

        if (hasShareData) {
            hasShareData = matchesMainKey(context);
        }

        return hasShareData;
    }

    /**
     * @return 获取mainKey的对应的key
     * @Description: 用于获取ShareData中的对mainKey对应的键值
     */
    private String getMainActivityKey() {
        String key = null;
        if (shareData.containsKey("mainactivity")) {
            key = "mainactivity";
        }

        return key;
    }

    /**
     * @Description: 用于对某个mainKey进行过滤
     */
    public boolean matchesMainKey(Activity context) {
        if (!shareData.isEmpty()) {

            String mainKey = getMainActivityKey();
            // HashMap.get(null) returns null without throwing, so the null check below is still
            // reached.
            String mainKeyValue = shareData.get(mainKey);

            if (mainKey == null) {
                return false;
            }

            // Returns true only when the key's value is "mainkey".
            switch (mainKeyValue) {
                case "mainkey":
                    return true;
                default:
                    break;
            }
        }

        return false;
    }

}

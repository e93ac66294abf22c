/*
 * String helpers for the player screen: millisecond durations as zero-padded minutes and seconds,
 * and strings cut to a length with an ellipsis.
 */
package com.nordaza.code.activity.music;

/**
 * 时间格式化
 */
public class TimeFormatter
{
    /**
     * 将毫秒转为mm:ss
     * 
     */
    public static String formatMillis(int duration)
    {
        int msecond = duration / 1000;
        int second = msecond % 60;
        // Minutes are never folded into hours: 125400 ms gives 02:05 and 6000000 ms gives 100:00.
        int minute = msecond / 60;
        String minu = minute >= 10 ? minute + "" : "0" + minute;
        String sec = second >= 10 ? second + "" : "0" + second;
        return minu + ":" + sec;
    }

    public static String ellipsize(String str, int length)
    {

        // str must not be null and length must not be negative; a limit at or past the string
        // length keeps the whole string with no ellipsis, while "abcdef" with 4 gives "abcd...".
        if (str.length() < length)
        {
            length = str.length();
        }

        String sub = str.substring(0, length);
        if (length < str.length())
        {
            sub += "...";
        }
        return sub;
    }

    /**
     * 将毫秒转为mm:ss
     * 
     */
    public static String formatMillisLong(long mSec)
    {
        // Same arithmetic on a long, for positions beyond the int range of milliseconds.
        long msecond = mSec / 1000;
        long second = msecond % 60;
        long minute = msecond / 60;
        String minu = minute >= 10 ? minute + "" : "0" + minute;
        String sec = second >= 10 ? second + "" : "0" + second;
        return minu + ":" + sec;
    }
}

/*
 * Sends error and debug logs through android.util.Log; the one-argument e and any null tag use the
 * shared "heiniubus" tag.
 */
package com.selviro.heiniubus.uitl;

import android.util.Log;

/**
 * 日志工具：android.util.Log 的简单封装，空消息记为 "null"，不会抛异常。
 */
public class L {

    private static final String TAG = "heiniubus";

    private L() {
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag == null ? TAG : tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag == null ? TAG : tag, String.valueOf(msg));
    }
}

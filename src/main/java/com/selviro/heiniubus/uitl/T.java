/*
 * Shows toasts from text or from string resources, and does nothing when the context is null.
 */
package com.selviro.heiniubus.uitl;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast 工具；消息为 null 时显示空串。
 */
public class T {

    private T() {
    }

    public static void showShort(Context context, CharSequence message) {
        show(context, message, Toast.LENGTH_SHORT);
    }

    public static void showShort(Context context, int resId) {
        show(context, resId, Toast.LENGTH_SHORT);
    }

    public static void show(Context context, CharSequence message, int duration) {
        if (context == null) {
            return;
        }
        Toast.makeText(context, message == null ? "" : message, duration).show();
    }

    /** resId 是字符串资源 id。 */
    public static void show(Context context, int resId, int duration) {
        if (context == null) {
            return;
        }
        // An id that is not a string resource makes makeText throw Resources.NotFoundException.
        Toast.makeText(context, resId, duration).show();
    }
}
